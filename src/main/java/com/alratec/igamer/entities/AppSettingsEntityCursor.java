/*
 * Writes AppSettingsEntity objects, one per package name, into an ObjectBox store. The static
 * column ids tie each of the 25 fields to its stored property. Each native collect call carries at
 * most three long and three int values, so put spreads the 24 non-string settings over four
 * chained calls. The first call opens the object, the two middle ones add to it, and the last one
 * completes it under the entity's id. The returned id is written back on the entity. The nested
 * factory builds this cursor for each transaction the store opens.
 */
package com.alratec.igamer.entities;

import app.db.meta.AppSettingsEntityInfo;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class AppSettingsEntityCursor extends Cursor<AppSettingsEntity> {

    static {
        // Reading a static field of the info class makes Java run that class's static setup before
        // the first cursor is built here.
        AppSettingsEntityInfo.Creator creator = AppSettingsEntityInfo.__CREATOR;
    }

    public final static int pkgNameColumn = AppSettingsEntityInfo.pkgNameProperty.b;
    public final static int isSettingsEnabledColumn = AppSettingsEntityInfo.isSettingsEnabledProperty.b;
    public final static int wifiStatusColumn = AppSettingsEntityInfo.wifiStatusProperty.b;
    public final static int isNetworkPriorityEnabledColumn = AppSettingsEntityInfo.isNetworkPriorityEnabledProperty.b;
    public final static int isBrightnessEnabledColumn = AppSettingsEntityInfo.isBrightnessEnabledProperty.b;
    public final static int brightnessDefaultValueColumn = AppSettingsEntityInfo.brightnessDefaultValueProperty.b;
    public final static int brightnessAdvancedValueColumn = AppSettingsEntityInfo.brightnessAdvancedValueProperty.b;
    public final static int isAudioBoosterEnabledColumn = AppSettingsEntityInfo.isAudioBoosterEnabledProperty.b;
    public final static int audioBoosterValueColumn = AppSettingsEntityInfo.audioBoosterValueProperty.b;
    public final static int mediaVolumeEnabledColumn = AppSettingsEntityInfo.isMediaVolumeEnabledProperty.b;
    public final static int mediaVolumeValueColumn = AppSettingsEntityInfo.mediaVolumeValueProperty.b;
    public final static int ringtoneVolumeEnabledColumn = AppSettingsEntityInfo.isRingtoneVolumeEnabledProperty.b;
    public final static int ringtoneVolumeValueColumn = AppSettingsEntityInfo.ringtoneVolumeValueProperty.b;
    public final static int alarmVolumeEnabledColumn = AppSettingsEntityInfo.isAlarmVolumeEnabledProperty.b;
    public final static int alarmVolumeValueColumn = AppSettingsEntityInfo.alarmVolumeValueProperty.b;
    public final static int notificationVolumeEnabledColumn = AppSettingsEntityInfo.isNotificationVolumeEnabledProperty.b;
    public final static int notificationVolumeValueColumn = AppSettingsEntityInfo.notificationVolumeValueProperty.b;
    public final static int isBlockNotificationsEnabledColumn = AppSettingsEntityInfo.isBlockNotificationsEnabledProperty.b;
    public final static int isDndEnabledColumn = AppSettingsEntityInfo.isDndEnabledProperty.b;
    public final static int dndStatusColumn = AppSettingsEntityInfo.dndStatusProperty.b;
    public final static int dndEveryStatusColumn = AppSettingsEntityInfo.dndEveryStatusProperty.b;
    public final static int isAutoRejectCallsEnabledColumn = AppSettingsEntityInfo.isAutoRejectCallsEnabledProperty.b;
    public final static int isAutoWtspRejectCallsEnabledColumn = AppSettingsEntityInfo.isAutoWtspRejectCallsEnabledProperty.b;
    public final static int isBlockVoIPEnabledColumn = AppSettingsEntityInfo.isBlockVoIPEnabledProperty.b;
    public final static int isBoostEnabledColumn = AppSettingsEntityInfo.isBoostEnabledProperty.b;

    public AppSettingsEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AppSettingsEntityInfo.instance, boxStore);
    }

    @Override
    public final long put(AppSettingsEntity entity) {
        String pkgName = entity.pkgName;
        // A null package name gets property id 0, so its slot is skipped and no string is written.
        int __id1 = pkgName != null ? pkgNameColumn : 0;
        // Flag 1 opens a new object with key 0 and sends the only string plus six numeric
        // settings; the byte-array, float and double slots carry id 0 and stay unused.
        collect313311(this.cursor, 0L, 1, __id1, pkgName, 0, null, 0, null, 0, null, wifiStatusColumn, entity.wifiStatus, brightnessDefaultValueColumn, entity.brightnessDefaultValue, brightnessAdvancedValueColumn, entity.brightnessAdvancedValue, audioBoosterValueColumn, entity.audioBoosterValue, mediaVolumeValueColumn, entity.mediaVolumeValue, ringtoneVolumeValueColumn, entity.ringtoneVolumeValue, 0, 0.0F, 0, 0.0);
        // Flag 0 marks a middle call that only adds values to the object already opened. It sends
        // four more numeric settings and the first two toggles, as 1 or 0.
        collect313311(this.cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null, alarmVolumeValueColumn, entity.alarmVolumeValue, notificationVolumeValueColumn, entity.notificationVolumeValue, dndStatusColumn, entity.dndStatus, dndEveryStatusColumn, entity.dndEveryStatus, isSettingsEnabledColumn, entity.isSettingsEnabled ? 1 : 0, isNetworkPriorityEnabledColumn, entity.isNetworkPriorityEnabled ? 1 : 0, 0, 0.0F, 0, 0.0);
        // Another middle call, with six more toggles; every value is tagged with its property id,
        // so what matters is only that these calls come after the opening call and before the
        // completing one.
        collect313311(this.cursor, 0L, 0, 0, null, 0, null, 0, null, 0, null, isBrightnessEnabledColumn, entity.isBrightnessEnabled ? 1L : 0L, isAudioBoosterEnabledColumn, entity.isAudioBoosterEnabled ? 1L : 0L, mediaVolumeEnabledColumn, entity.mediaVolumeEnabled ? 1L : 0L, ringtoneVolumeEnabledColumn, entity.ringtoneVolumeEnabled ? 1 : 0, alarmVolumeEnabledColumn, entity.alarmVolumeEnabled ? 1 : 0, notificationVolumeEnabledColumn, entity.notificationVolumeEnabled ? 1 : 0, 0, 0.0F, 0, 0.0);
        // Flag 2 completes the object, and only this call passes entity.id. For example, a
        // settings object never saved has id 0, so the store assigns a new id, and that id is the
        // one returned here.
        long __assignedId1 = collect313311(this.cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, isBlockNotificationsEnabledColumn, entity.isBlockNotificationsEnabled ? 1L : 0L, isDndEnabledColumn, entity.isDndEnabled ? 1L : 0L, isAutoRejectCallsEnabledColumn, entity.isAutoRejectCallsEnabled ? 1L : 0L, isAutoWtspRejectCallsEnabledColumn, entity.isAutoWtspRejectCallsEnabled ? 1 : 0, isBlockVoIPEnabledColumn, entity.isBlockVoIPEnabled ? 1 : 0, isBoostEnabledColumn, entity.isBoostEnabled ? 1 : 0, 0, 0.0F, 0, 0.0);
        // Writing the id back lets a later put of this same object overwrite its stored row
        // instead of adding a second one.
        entity.id = __assignedId1;
        return entity.id;
    }

    public static final class AppSettingsEntityCursorFactory implements CursorFactory<AppSettingsEntity> {
        @Override
        public Cursor<AppSettingsEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AppSettingsEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

}
