package app.db.meta;

import com.alratec.igamer.entities.LogAppsEntity;
import com.alratec.igamer.entities.LogAppsEntityCursor;

/** Store metadata for {@link LogAppsEntity}: cursor factory, id getter and property list. */
public final class LogAppsEntityInfo implements d.b.c_2<LogAppsEntity> {

    public static final Class<LogAppsEntity> __ENTITY_CLASS = LogAppsEntity.class;
    public static final d.b.h.a_2<LogAppsEntity> __CURSOR_FACTORY = new LogAppsEntityCursor.LogAppsEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    public static final LogAppsEntityInfo instance = new LogAppsEntityInfo();
    public static final d.b.f<LogAppsEntity> idProperty = new d.b.f<>(instance, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<LogAppsEntity> pkgNameProperty = new d.b.f<>(instance, 1, 2, String.class, "pkgName");
    public static final d.b.f<LogAppsEntity> keyProperty = new d.b.f<>(instance, 2, 3, String.class, "key");
    public static final d.b.f<LogAppsEntity> whenProperty = new d.b.f<>(instance, 3, 4, long.class, "when");
    public static final d.b.f<LogAppsEntity> isNotificationBlockEnabledProperty = new d.b.f<>(instance, 4, 5, boolean.class, "isNotificationBlockEnabled");
    public static final d.b.f<LogAppsEntity> isCallsBlockEnabledProperty = new d.b.f<>(instance, 5, 6, boolean.class, "isCallsBlockEnabled");
    public static final d.b.f<LogAppsEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            idProperty,
            pkgNameProperty,
            keyProperty,
            whenProperty,
            isNotificationBlockEnabledProperty,
            isCallsBlockEnabledProperty
    };

    @Override
    public Class<LogAppsEntity> e() {
        return __ENTITY_CLASS;
    }

    @Override
    public String a() {
        return "LogAppsEntity";
    }

    @Override
    public d.b.f<LogAppsEntity>[] d() {
        return __ALL_PROPERTIES;
    }

    @Override
    public d.b.h.a_2<LogAppsEntity> b() {
        return __CURSOR_FACTORY;
    }

    @Override
    public d.b.h.b_2<LogAppsEntity> c() {
        return __CREATOR;
    }

    public static final class Creator implements d.b.h.b_2<LogAppsEntity> {
    }
}
