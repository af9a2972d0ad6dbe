/*
 * Writes AppEntity objects into an ObjectBox store through the library's native cursor. The static
 * column ids tie each entity field to its stored property. put sends the package name and seven
 * flags in two collect calls: the first opens the object and the second completes it under the
 * entity's id. The id the store returns is then written back onto the entity. The nested factory
 * lets the store create this cursor for a transaction.
 */
package com.alratec.igamer.entities;

import app.db.meta.AppEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class AppEntityCursor extends Cursor<AppEntity> {
    static {
        AppEntityInfo.Creator creator = AppEntityInfo.__CREATOR;
    }

    public final static int pkgNameColumn = AppEntityInfo.pkgNameProperty.b;
    public final static int isGameAppColumn = AppEntityInfo.isGameAppProperty.b;
    public final static int isModeAppliedColumn = AppEntityInfo.isModeAppliedProperty.b;
    public final static int isSysAppColumn = AppEntityInfo.isSysAppProperty.b;
    public final static int isIgnoredColumn = AppEntityInfo.isIgnoredProperty.b;
    public final static int isNotifIgnoredColumn = AppEntityInfo.isNotifIgnoredProperty.b;
    public final static int isAddedByUserColumn = AppEntityInfo.isAddedByUserProperty.b;
    public final static int isVoIPColumn = AppEntityInfo.isVoIPProperty.b;


    public AppEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AppEntityInfo.instance, boxStore);
    }

    @Override
    public final long put(AppEntity entity) {
        String pkgName = entity.pkgName;
        // A null name gets property id 0, which the collect call treats as an empty slot, so no
        // string is written for it.
        int __id1 = pkgName != null ? pkgNameColumn : 0;
        // Flag 1 opens the object with key 0; each boolean goes in as 1 or 0, and the slots with
        // id 0 are unused.
        collect313311(this.cursor, 0L, 1, __id1, pkgName, 0, null, 0, null, 0, null, isGameAppColumn, entity.IsGameApp ? 1L : 0L, isModeAppliedColumn, entity.IsModeApplied ? 1L : 0L, isSysAppColumn, entity.IsSysApp ? 1L : 0L, isIgnoredColumn, entity.IsIgnored ? 1 : 0, isNotifIgnoredColumn, entity.IsNotifIgnored ? 1 : 0, isAddedByUserColumn, entity.IsAddedByUser ? 1 : 0, 0, 0.0F, 0, 0.0);
        // Flag 2 completes the object; an entity id of 0 makes the store assign a new id, so a
        // later put of the same entity updates that object.
        long __assignedId1 = collect004000(this.cursor, entity.id, 2, isVoIPColumn, entity.IsVoIP ? 1L : 0L, 0, 0L, 0, 0L, 0, 0L);
        entity.id = __assignedId1;
        return entity.id;
    }

    public static final class AppEntityCursorFactory implements CursorFactory<AppEntity> {
        @Override
        public Cursor<AppEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AppEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

}
