/*
 * Describes AppSettingsEntity to ObjectBox with one descriptor per stored field, twenty-six in
 * all, held in static constants that the EntityInfo getters return unchanged. Most settings come
 * as a boolean switch followed by an int value, as with the audio booster and the four volume
 * channels. Next to these sit the int fields wifiStatus, dndStatus and dndEveryStatus.
 * Initialization runs top to bottom: cursor factory, shared instance, descriptors, then the array
 * that collects them. That order is what lets each later constant see the earlier ones.
 */
package app.db.meta;

import com.alratec.igamer.entities.AppSettingsEntity;
import com.alratec.igamer.entities.AppSettingsEntityCursor;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Store metadata for {@link AppSettingsEntity}: cursor factory, id getter and property list. */
public final class AppSettingsEntityInfo implements EntityInfo<AppSettingsEntity> {

    public static final Class<AppSettingsEntity> __ENTITY_CLASS = AppSettingsEntity.class;
    public static final CursorFactory<AppSettingsEntity> __CURSOR_FACTORY = new AppSettingsEntityCursor.AppSettingsEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    /**
     * Built before the descriptors below because each one is passed this reference. Static fields
     * initialize in source order, so moving this line down would hand them null.
     */
    public static final AppSettingsEntityInfo instance = new AppSettingsEntityInfo();
    /**
     * The id descriptor alone uses the seven-argument form, with a trailing true and a second
     * "id". Throughout the file, the first int equals the descriptor's slot in __ALL_PROPERTIES, 0
     * through 25.
     */
    public static final d.b.f<AppSettingsEntity> idProperty = new d.b.f<>(instance, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<AppSettingsEntity> pkgNameProperty = new d.b.f<>(instance, 1, 2, String.class, "pkgName");
    /**
     * From here the second int no longer follows the first: slots 2 to 4 use 23, 21 and 22. All
     * twenty-six second values are distinct, spread over 1 to 30, with 3, 4, 16 and 27 unused.
     */
    public static final d.b.f<AppSettingsEntity> isSettingsEnabledProperty = new d.b.f<>(instance, 2, 23, boolean.class, "isSettingsEnabled");
    public static final d.b.f<AppSettingsEntity> wifiStatusProperty = new d.b.f<>(instance, 3, 21, int.class, "wifiStatus");
    public static final d.b.f<AppSettingsEntity> isNetworkPriorityEnabledProperty = new d.b.f<>(instance, 4, 22, boolean.class, "isNetworkPriorityEnabled");
    /**
     * Brightness has one switch and two int values, default and advanced. The audio booster and
     * volume entries below pair one switch with a single value.
     */
    public static final d.b.f<AppSettingsEntity> isBrightnessEnabledProperty = new d.b.f<>(instance, 5, 5, boolean.class, "isBrightnessEnabled");
    public static final d.b.f<AppSettingsEntity> brightnessDefaultValueProperty = new d.b.f<>(instance, 6, 6, int.class, "brightnessDefaultValue");
    public static final d.b.f<AppSettingsEntity> brightnessAdvancedValueProperty = new d.b.f<>(instance, 7, 7, int.class, "brightnessAdvancedValue");
    public static final d.b.f<AppSettingsEntity> isAudioBoosterEnabledProperty = new d.b.f<>(instance, 8, 29, boolean.class, "isAudioBoosterEnabled");
    public static final d.b.f<AppSettingsEntity> audioBoosterValueProperty = new d.b.f<>(instance, 9, 30, int.class, "audioBoosterValue");
    /**
     * The name string drops the "is" that the field name carries, and so do the other three volume
     * switches. Every other boolean descriptor keeps the "is" in both places.
     */
    public static final d.b.f<AppSettingsEntity> isMediaVolumeEnabledProperty = new d.b.f<>(instance, 10, 8, boolean.class, "mediaVolumeEnabled");
    public static final d.b.f<AppSettingsEntity> mediaVolumeValueProperty = new d.b.f<>(instance, 11, 9, int.class, "mediaVolumeValue");
    public static final d.b.f<AppSettingsEntity> isRingtoneVolumeEnabledProperty = new d.b.f<>(instance, 12, 10, boolean.class, "ringtoneVolumeEnabled");
    public static final d.b.f<AppSettingsEntity> ringtoneVolumeValueProperty = new d.b.f<>(instance, 13, 11, int.class, "ringtoneVolumeValue");
    public static final d.b.f<AppSettingsEntity> isAlarmVolumeEnabledProperty = new d.b.f<>(instance, 14, 12, boolean.class, "alarmVolumeEnabled");
    public static final d.b.f<AppSettingsEntity> alarmVolumeValueProperty = new d.b.f<>(instance, 15, 13, int.class, "alarmVolumeValue");
    public static final d.b.f<AppSettingsEntity> isNotificationVolumeEnabledProperty = new d.b.f<>(instance, 16, 14, boolean.class, "notificationVolumeEnabled");
    public static final d.b.f<AppSettingsEntity> notificationVolumeValueProperty = new d.b.f<>(instance, 17, 15, int.class, "notificationVolumeValue");
    public static final d.b.f<AppSettingsEntity> isBlockNotificationsEnabledProperty = new d.b.f<>(instance, 18, 24, boolean.class, "isBlockNotificationsEnabled");
    /**
     * One switch with two int companions, dndStatus and dndEveryStatus. Their second numbers, 18
     * and 25, sit far apart even though their slots are adjacent.
     */
    public static final d.b.f<AppSettingsEntity> isDndEnabledProperty = new d.b.f<>(instance, 19, 17, boolean.class, "isDndEnabled");
    public static final d.b.f<AppSettingsEntity> dndStatusProperty = new d.b.f<>(instance, 20, 18, int.class, "dndStatus");
    public static final d.b.f<AppSettingsEntity> dndEveryStatusProperty = new d.b.f<>(instance, 21, 25, int.class, "dndEveryStatus");
    public static final d.b.f<AppSettingsEntity> isAutoRejectCallsEnabledProperty = new d.b.f<>(instance, 22, 19, boolean.class, "isAutoRejectCallsEnabled");
    public static final d.b.f<AppSettingsEntity> isAutoWtspRejectCallsEnabledProperty = new d.b.f<>(instance, 23, 26, boolean.class, "isAutoWtspRejectCallsEnabled");
    public static final d.b.f<AppSettingsEntity> isBlockVoIPEnabledProperty = new d.b.f<>(instance, 24, 28, boolean.class, "isBlockVoIPEnabled");
    public static final d.b.f<AppSettingsEntity> isBoostEnabledProperty = new d.b.f<>(instance, 25, 20, boolean.class, "isBoostEnabled");
    /**
     * Listed after all twenty-six descriptors so every entry is already set. The listing order
     * matches each descriptor's first int, so a new field needs both a slot here and a matching
     * index.
     */
    public static final d.b.f<AppSettingsEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            idProperty,
            pkgNameProperty,
            isSettingsEnabledProperty,
            wifiStatusProperty,
            isNetworkPriorityEnabledProperty,
            isBrightnessEnabledProperty,
            brightnessDefaultValueProperty,
            brightnessAdvancedValueProperty,
            isAudioBoosterEnabledProperty,
            audioBoosterValueProperty,
            isMediaVolumeEnabledProperty,
            mediaVolumeValueProperty,
            isRingtoneVolumeEnabledProperty,
            ringtoneVolumeValueProperty,
            isAlarmVolumeEnabledProperty,
            alarmVolumeValueProperty,
            isNotificationVolumeEnabledProperty,
            notificationVolumeValueProperty,
            isBlockNotificationsEnabledProperty,
            isDndEnabledProperty,
            dndStatusProperty,
            dndEveryStatusProperty,
            isAutoRejectCallsEnabledProperty,
            isAutoWtspRejectCallsEnabledProperty,
            isBlockVoIPEnabledProperty,
            isBoostEnabledProperty
    };

    @Override
    public Class<AppSettingsEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // A literal string rather than the class's simple name, so it does not follow a class
        // rename.
        return "AppSettingsEntity";
    }

    @Override
    public d.b.f<AppSettingsEntity>[] getAllProperties() {
        // Returns the shared static array, not a copy, so writing into it alters the result of
        // every later call.
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<AppSettingsEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<AppSettingsEntity> getIdGetter() {
        return __CREATOR;
    }

    public static final class Creator implements IdGetter<AppSettingsEntity> {
    }
}
