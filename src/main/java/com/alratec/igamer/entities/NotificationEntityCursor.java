/*
 * Writes NotificationEntity objects, six strings and a when value each, into an ObjectBox store.
 * One native call takes at most four strings, so put sends the first four with one call and the
 * rest with a second that completes the object. The id the store returns is then written back onto
 * the entity. The nested factory builds this cursor for a transaction.
 */
package com.alratec.igamer.entities;

import app.db.meta.NotificationEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class NotificationEntityCursor extends Cursor<NotificationEntity> {
    static {
        NotificationEntityInfo.Creator creator = NotificationEntityInfo.__CREATOR;
    }

    public final static int keyColumn = NotificationEntityInfo.keyProperty.b;
    public final static int pkgNameColumn = NotificationEntityInfo.pkgNameProperty.b;
    public final static int whenColumn = NotificationEntityInfo.whenProperty.b;
    public final static int titleColumn = NotificationEntityInfo.titleProperty.b;
    public final static int messageColumn = NotificationEntityInfo.messageProperty.b;
    public final static int runningGamePkgColumn = NotificationEntityInfo.runningGamePkgProperty.b;
    public final static int runningGameKeyColumn = NotificationEntityInfo.runningGameKeyProperty.b;

    public NotificationEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NotificationEntityInfo.instance, boxStore);
    }

    @Override
    public final long put(NotificationEntity entity) {
        String key = entity.key;
        // Each null string gets property id 0, so its slot is skipped rather than written.
        int __id1 = key != null ? keyColumn : 0;
        String pkgName = entity.pkgName;
        int __id2 = pkgName != null ? pkgNameColumn : 0;
        String title = entity.title;
        int __id3 = title != null ? titleColumn : 0;
        String message = entity.message;
        int __id4 = message != null ? messageColumn : 0;
        // Flag 1 opens the object with key 0 and fills all four string slots with the key, package
        // name, title and message.
        collect400000(this.cursor, 0L, 1, __id1, key, __id2, pkgName, __id3, title, __id4, message);
        String runningGamePkg = entity.runningGamePkg;
        int __id5 = runningGamePkg != null ? runningGamePkgColumn : 0;
        String runningGameKey = entity.runningGameKey;
        int __id6 = runningGameKey != null ? runningGameKeyColumn : 0;
        // Flag 2 completes the object with the last two strings and when. Only this call carries
        // entity.id, so an unsaved entity with id 0 gets its new id from this return value.
        long __assignedId1 = collect313311(this.cursor, entity.id, 2, __id5, runningGamePkg, __id6, runningGameKey, 0, null, 0, null, whenColumn, entity.when, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId1;
        return entity.id;
    }

    public static final class NotificationEntityCursorFactory implements CursorFactory<NotificationEntity> {
        @Override
        public Cursor<NotificationEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new NotificationEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

}
