/*
 * Writes LogAppsEntity objects into an ObjectBox store. put sends both strings, the when value and
 * two flags together in one native collect call. It then writes the id the store returns back onto
 * the entity. The nested factory builds this cursor for a transaction.
 */
package com.alratec.igamer.entities;

import app.db.meta.LogAppsEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class LogAppsEntityCursor extends Cursor<LogAppsEntity> {

    static {
        LogAppsEntityInfo.Creator creator = LogAppsEntityInfo.__CREATOR;
    }

    public final static int pkgNameColumn = LogAppsEntityInfo.pkgNameProperty.b;
    public final static int keyColumn = LogAppsEntityInfo.keyProperty.b;
    public final static int whenColumn = LogAppsEntityInfo.whenProperty.b;
    public final static int isNotificationBlockEnabledColumn = LogAppsEntityInfo.isNotificationBlockEnabledProperty.b;
    public final static int isCallsBlockEnabledColumn = LogAppsEntityInfo.isCallsBlockEnabledProperty.b;

    public LogAppsEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, LogAppsEntityInfo.instance, boxStore);
    }

    @Override
    public final long put(LogAppsEntity entity) {
        String pkgName = entity.pkgName;
        // A null package name or key gets property id 0, which makes the collect call skip that
        // slot.
        int __id1 = pkgName != null ? pkgNameColumn : 0;
        String key = entity.key;
        int __id2 = key != null ? keyColumn : 0;
        // Flag 3 opens and completes the object in one call, which is possible because the two
        // strings and three numbers fit its slots. An id of 0 makes the store assign a new one,
        // which is returned.
        long __assignedId1 = collect313311(this.cursor, entity.id, 3, __id1, pkgName, __id2, key, 0, null, 0, null, whenColumn, entity.when, isNotificationBlockEnabledColumn, entity.isNotificationBlockEnabled ? 1L : 0L, isCallsBlockEnabledColumn, entity.isCallsBlockEnabled ? 1L : 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId1;
        return entity.id;
    }

    public static final class LogAppsEntityCursorFactory implements CursorFactory<LogAppsEntity> {
        @Override
        public Cursor<LogAppsEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new LogAppsEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

}
