/*
 * Writes PrefsEntity objects, three counters each, into an ObjectBox store. put sends them in one
 * native call and writes the returned id back. The nested factory builds this cursor for a
 * transaction.
 */
package com.alratec.igamer.entities;

import app.db.meta.PrefsEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class PrefsEntityCursor extends Cursor<PrefsEntity> {
    static {
        PrefsEntityInfo.Creator creator = PrefsEntityInfo.__CREATOR;
    }

    public final static int intersDisplayCountColumn = PrefsEntityInfo.intersDisplayCountProperty.b;
    public final static int dialogAdDisplayCountColumn = PrefsEntityInfo.dialogAdDisplayCountProperty.b;
    public final static int budgeCountColumn = PrefsEntityInfo.budgeCountProperty.b;

    public PrefsEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PrefsEntityInfo.instance, boxStore);
    }

    @Override
    public final long put(PrefsEntity entity) {
        // Flag 3 opens and completes the object at once; the three counters take three of the four
        // long slots, and the fourth is unused with id 0.
        long __assignedId1 = collect004000(this.cursor, entity.id, 3, intersDisplayCountColumn, entity.intersDisplayCount, dialogAdDisplayCountColumn, entity.dialogAdDisplayCount, budgeCountColumn, entity.budgeCount, 0, 0L);
        entity.id = __assignedId1;
        return entity.id;
    }

    public static final class PrefsEntityCursorFactory implements CursorFactory<PrefsEntity> {
        @Override
        public Cursor<PrefsEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PrefsEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

}
