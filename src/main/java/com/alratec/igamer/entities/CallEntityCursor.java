/*
 * Writes CallEntity objects, each holding two strings tied to a running game, into an ObjectBox
 * store. put sends both strings in one native collect call and writes the id the store returns
 * back onto the entity. The nested factory creates this cursor for a transaction.
 */
package com.alratec.igamer.entities;

import app.db.meta.CallEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class CallEntityCursor extends Cursor<CallEntity> {
    static {
        CallEntityInfo.Creator creator = CallEntityInfo.__CREATOR;
    }

    public final static int runningGamePkgColumn = CallEntityInfo.runningGamePkgProperty.b;
    public final static int runningGameKeyColumn = CallEntityInfo.runningGameKeyProperty.b;

    public CallEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CallEntityInfo.instance, boxStore);
    }

    @Override
    public final long put(CallEntity entity) {
        String runningGamePkg = entity.runningGamePkg;
        // A null string gets property id 0, so that slot is skipped and nothing is stored for it.
        int __id1 = runningGamePkg != null ? runningGamePkgColumn : 0;
        String runningGameKey = entity.runningGameKey;
        int __id2 = runningGameKey != null ? runningGameKeyColumn : 0;
        // Flag 3 both opens and completes the object in this one call; an entity id of 0 asks the
        // store for a new id.
        long __assignedId1 = collect313311(this.cursor, entity.id, 3, __id1, runningGamePkg, __id2, runningGameKey, 0, null, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId1;
        return entity.id;
    }

    public static final class CallEntityCursorFactory implements CursorFactory<CallEntity> {
        @Override
        public Cursor<CallEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CallEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
