/*
 * ObjectBox entity keeping settings for one package: boolean enable switches, many paired with an
 * int value (brightness, audio booster, each volume stream, DND, network priority). No defaults
 * are given, so a new instance has every flag false, every int zero and pkgName null.
 */
package com.alratec.igamer.entities;

import io.objectbox.annotation.Entity;

@Entity
public class AppSettingsEntity {

    public long id;

    public String pkgName;

    public boolean isSettingsEnabled;
    public boolean isNetworkPriorityEnabled;
    public int wifiStatus;

    public boolean isBrightnessEnabled;
    public int brightnessDefaultValue;
    public int brightnessAdvancedValue;

    public boolean isAudioBoosterEnabled;
    public int audioBoosterValue;
    public boolean mediaVolumeEnabled;
    public int mediaVolumeValue;
    public boolean ringtoneVolumeEnabled;
    public int ringtoneVolumeValue;
    public boolean alarmVolumeEnabled;
    public int alarmVolumeValue;
    public boolean notificationVolumeEnabled;
    public int notificationVolumeValue;

    public boolean isBlockNotificationsEnabled;
    public boolean isDndEnabled;
    public int dndStatus;
    public int dndEveryStatus;
    public boolean isAutoRejectCallsEnabled;
    public boolean isAutoWtspRejectCallsEnabled;
    public boolean isBlockVoIPEnabled;
    public boolean isBoostEnabled;

}
