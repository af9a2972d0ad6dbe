/*
 * Writes StatisticsEntity objects, per-package play statistics, into an ObjectBox store. put sends
 * the package name, the average duration string and three numeric values in one native collect
 * call. It then writes the id the store returns back onto the entity. The nested factory creates
 * this cursor for a transaction.
 */
package com.alratec.igamer.entities;

import app.db.meta.StatisticsEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class StatisticsEntityCursor extends Cursor<StatisticsEntity> {

    static {
        StatisticsEntityInfo.Creator creator = StatisticsEntityInfo.__CREATOR;
    }

    public final static int pkgNameColumn = StatisticsEntityInfo.pkgNameProperty.b;
    public final static int lastPlayedTimeColumn = StatisticsEntityInfo.lastPlayedTimeProperty.b;
    public final static int playedCountColumn = StatisticsEntityInfo.playedCountProperty.b;
    public final static int avgPlayingDurationColumn = StatisticsEntityInfo.avgPlayingDurationProperty.b;
    public final static int clearedMemoryColumn = StatisticsEntityInfo.clearedMemoryProperty.b;

    public StatisticsEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, StatisticsEntityInfo.instance, boxStore);
    }

    @Override
    public final long put(StatisticsEntity entity) {
        String pkgName = entity.pkgName;
        // A null package name gets property id 0, so no string is stored for it.
        int __id1 = pkgName != null ? pkgNameColumn : 0;
        String avgPlayingDuration = entity.avgPlayingDuration;
        // The average duration is held as a string, so it takes a string slot, and when null it is
        // skipped in the same way.
        int __id2 = avgPlayingDuration != null ? avgPlayingDurationColumn : 0;
        // Flag 3 opens and completes the object in this one call. The last played time, cleared
        // memory and played count fill the three long slots, and an id of 0 is replaced by a newly
        // assigned id.
        long __assignedId1 = collect313311(this.cursor, entity.id, 3, __id1, pkgName, __id2, avgPlayingDuration, 0, null, 0, null, lastPlayedTimeColumn, entity.lastPlayedTime, clearedMemoryColumn, entity.clearedMemory, playedCountColumn, entity.playedCount, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.id = __assignedId1;
        return entity.id;
    }

    public static final class StatisticsEntityCursorFactory implements CursorFactory<StatisticsEntity> {
        @Override
        public Cursor<StatisticsEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new StatisticsEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

}
