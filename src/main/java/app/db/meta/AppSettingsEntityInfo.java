package app.db.meta;

import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.entities.AppSettingsEntityCursor;

/** Store metadata for {@link AppSettingsEntity}: cursor factory, id getter and property list. */
public final class AppSettingsEntityInfo implements d.b.c_2<AppSettingsEntity> {

    public static final Class<AppSettingsEntity> __ENTITY_CLASS = AppSettingsEntity.class;
    public static final d.b.h.a_2<AppSettingsEntity> __CURSOR_FACTORY = new AppSettingsEntityCursor.AppSettingsEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    public static final AppSettingsEntityInfo __INSTANCE = new AppSettingsEntityInfo();
    public static final d.b.f<AppSettingsEntity> id = new d.b.f<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<AppSettingsEntity> pkgName = new d.b.f<>(__INSTANCE, 1, 2, String.class, "pkgName");
    public static final d.b.f<AppSettingsEntity> isSettingsEnabled = new d.b.f<>(__INSTANCE, 2, 23, boolean.class, "isSettingsEnabled");
    public static final d.b.f<AppSettingsEntity> wifiStatus = new d.b.f<>(__INSTANCE, 3, 21, int.class, "wifiStatus");
    public static final d.b.f<AppSettingsEntity> isNetworkPriorityEnabled = new d.b.f<>(__INSTANCE, 4, 22, boolean.class, "isNetworkPriorityEnabled");
    public static final d.b.f<AppSettingsEntity> isBrightnessEnabled = new d.b.f<>(__INSTANCE, 5, 5, boolean.class, "isBrightnessEnabled");
    public static final d.b.f<AppSettingsEntity> brightnessDefaultValue = new d.b.f<>(__INSTANCE, 6, 6, int.class, "brightnessDefaultValue");
    public static final d.b.f<AppSettingsEntity> brightnessAdvancedValue = new d.b.f<>(__INSTANCE, 7, 7, int.class, "brightnessAdvancedValue");
    public static final d.b.f<AppSettingsEntity> isAudioBoosterEnabled = new d.b.f<>(__INSTANCE, 8, 29, boolean.class, "isAudioBoosterEnabled");
    public static final d.b.f<AppSettingsEntity> audioBoosterValue = new d.b.f<>(__INSTANCE, 9, 30, int.class, "audioBoosterValue");
    public static final d.b.f<AppSettingsEntity> isMediaVolumeEnabled = new d.b.f<>(__INSTANCE, 10, 8, boolean.class, "mediaVolumeEnabled");
    public static final d.b.f<AppSettingsEntity> mediaVolumeValue = new d.b.f<>(__INSTANCE, 11, 9, int.class, "mediaVolumeValue");
    public static final d.b.f<AppSettingsEntity> isRingtoneVolumeEnabled = new d.b.f<>(__INSTANCE, 12, 10, boolean.class, "ringtoneVolumeEnabled");
    public static final d.b.f<AppSettingsEntity> ringtoneVolumeValue = new d.b.f<>(__INSTANCE, 13, 11, int.class, "ringtoneVolumeValue");
    public static final d.b.f<AppSettingsEntity> isAlarmVolumeEnabled = new d.b.f<>(__INSTANCE, 14, 12, boolean.class, "alarmVolumeEnabled");
    public static final d.b.f<AppSettingsEntity> alarmVolumeValue = new d.b.f<>(__INSTANCE, 15, 13, int.class, "alarmVolumeValue");
    public static final d.b.f<AppSettingsEntity> isNotificationVolumeEnabled = new d.b.f<>(__INSTANCE, 16, 14, boolean.class, "notificationVolumeEnabled");
    public static final d.b.f<AppSettingsEntity> notificationVolumeValue = new d.b.f<>(__INSTANCE, 17, 15, int.class, "notificationVolumeValue");
    public static final d.b.f<AppSettingsEntity> isBlockNotificationsEnabled = new d.b.f<>(__INSTANCE, 18, 24, boolean.class, "isBlockNotificationsEnabled");
    public static final d.b.f<AppSettingsEntity> isDndEnabled = new d.b.f<>(__INSTANCE, 19, 17, boolean.class, "isDndEnabled");
    public static final d.b.f<AppSettingsEntity> dndStatus = new d.b.f<>(__INSTANCE, 20, 18, int.class, "dndStatus");
    public static final d.b.f<AppSettingsEntity> dndEveryStatus = new d.b.f<>(__INSTANCE, 21, 25, int.class, "dndEveryStatus");
    public static final d.b.f<AppSettingsEntity> isAutoRejectCallsEnabled = new d.b.f<>(__INSTANCE, 22, 19, boolean.class, "isAutoRejectCallsEnabled");
    public static final d.b.f<AppSettingsEntity> isAutoWtspRejectCallsEnabled = new d.b.f<>(__INSTANCE, 23, 26, boolean.class, "isAutoWtspRejectCallsEnabled");
    public static final d.b.f<AppSettingsEntity> isBlockVoIPEnabled = new d.b.f<>(__INSTANCE, 24, 28, boolean.class, "isBlockVoIPEnabled");
    public static final d.b.f<AppSettingsEntity> isBoostEnabled = new d.b.f<>(__INSTANCE, 25, 20, boolean.class, "isBoostEnabled");
    public static final d.b.f<AppSettingsEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            id,
            pkgName,
            isSettingsEnabled,
            wifiStatus,
            isNetworkPriorityEnabled,
            isBrightnessEnabled,
            brightnessDefaultValue,
            brightnessAdvancedValue,
            isAudioBoosterEnabled,
            audioBoosterValue,
            isMediaVolumeEnabled,
            mediaVolumeValue,
            isRingtoneVolumeEnabled,
            ringtoneVolumeValue,
            isAlarmVolumeEnabled,
            alarmVolumeValue,
            isNotificationVolumeEnabled,
            notificationVolumeValue,
            isBlockNotificationsEnabled,
            isDndEnabled,
            dndStatus,
            dndEveryStatus,
            isAutoRejectCallsEnabled,
            isAutoWtspRejectCallsEnabled,
            isBlockVoIPEnabled,
            isBoostEnabled
    };

    @Override
    public Class<AppSettingsEntity> e() {
        return __ENTITY_CLASS;
    }

    @Override
    public String a() {
        return "AppSettingsEntity";
    }

    @Override
    public d.b.f<AppSettingsEntity>[] d() {
        return __ALL_PROPERTIES;
    }

    @Override
    public d.b.h.a_2<AppSettingsEntity> b() {
        return __CURSOR_FACTORY;
    }

    @Override
    public d.b.h.b_2<AppSettingsEntity> c() {
        return __CREATOR;
    }

    public static final class Creator implements d.b.h.b_2<AppSettingsEntity> {
    }
}
