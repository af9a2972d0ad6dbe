/*
 * Writes MonitorStyleEntity objects, two colour strings and three numbers each, into an ObjectBox
 * store. put sends them all in one native collect call and stores the id the store returns on the
 * entity. The nested factory creates this cursor for a transaction.
 */
package com.alratec.igamer.entities;

import app.db.meta.MonitorStyleEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class MonitorStyleEntityCursor extends Cursor<MonitorStyleEntity> {
    static {
        MonitorStyleEntityInfo.Creator creator = MonitorStyleEntityInfo.__CREATOR;
    }

    public final static int monitorIdColumn = MonitorStyleEntityInfo.monitorIdProperty.b;
    public final static int sizeColumn = MonitorStyleEntityInfo.sizeProperty.b;
    public final static int styleColumn = MonitorStyleEntityInfo.styleProperty.b;
    public final static int colorColumn = MonitorStyleEntityInfo.colorProperty.b;
    public final static int bgColorColumn = MonitorStyleEntityInfo.bgColorProperty.b;

    public MonitorStyleEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, MonitorStyleEntityInfo.instance, boxStore);
    }

    @Override
    public final long put(MonitorStyleEntity entity) {
        String color = entity.color;
        // Either colour string may be null; its property id then becomes 0, so the slot is skipped
        // and no value is written.
        int __id1 = color != null ? colorColumn : 0;
        String bgColor = entity.bgColor;
        int __id2 = bgColor != null ? bgColorColumn : 0;
        // With flag 3 this single call opens and completes the object. The monitor id, size and
        // style fill the three long slots, and an entity id of 0 is replaced by a newly assigned
        // one.
        long __assignedId1 = collect313311(this.cursor, entity.id, 3, __id1, color, __id2, bgColor, 0, null, 0, null, monitorIdColumn, entity.monitor_id, sizeColumn, entity.size, styleColumn, entity.style, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId1;
        return entity.id;
    }

    public static final class MonitorStyleEntityCursorFactory implements CursorFactory<MonitorStyleEntity> {
        @Override
        public Cursor<MonitorStyleEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new MonitorStyleEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

}
