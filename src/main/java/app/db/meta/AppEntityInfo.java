package app.db.meta;

import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.entities.AppEntityCursor;

/** Store metadata for {@link AppEntity}: cursor factory, id getter and property list. */
public final class AppEntityInfo implements d.b.c_2<AppEntity> {

    public static final Class<AppEntity> __ENTITY_CLASS = AppEntity.class;
    public static final d.b.h.a_2<AppEntity> __CURSOR_FACTORY = new AppEntityCursor.AppEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    public static final AppEntityInfo __INSTANCE = new AppEntityInfo();
    public static final d.b.f<AppEntity> id = new d.b.f<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<AppEntity> pkgName = new d.b.f<>(__INSTANCE, 1, 2, String.class, "pkgName");
    public static final d.b.f<AppEntity> IsGameApp = new d.b.f<>(__INSTANCE, 2, 3, boolean.class, "IsGameApp");
    public static final d.b.f<AppEntity> IsModeApplied = new d.b.f<>(__INSTANCE, 3, 4, boolean.class, "IsModeApplied");
    public static final d.b.f<AppEntity> IsSysApp = new d.b.f<>(__INSTANCE, 4, 5, boolean.class, "IsSysApp");
    public static final d.b.f<AppEntity> IsIgnored = new d.b.f<>(__INSTANCE, 5, 7, boolean.class, "IsIgnored");
    public static final d.b.f<AppEntity> IsNotifIgnored = new d.b.f<>(__INSTANCE, 6, 10, boolean.class, "IsNotifIgnored");
    public static final d.b.f<AppEntity> IsAddedByUser = new d.b.f<>(__INSTANCE, 7, 8, boolean.class, "IsAddedByUser");
    public static final d.b.f<AppEntity> IsVoIP = new d.b.f<>(__INSTANCE, 8, 11, boolean.class, "IsVoIP");
    public static final d.b.f<AppEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            id,
            pkgName,
            IsGameApp,
            IsModeApplied,
            IsSysApp,
            IsIgnored,
            IsNotifIgnored,
            IsAddedByUser,
            IsVoIP
    };

    @Override
    public Class<AppEntity> e() {
        return __ENTITY_CLASS;
    }

    @Override
    public String a() {
        return "AppEntity";
    }

    @Override
    public d.b.f<AppEntity>[] d() {
        return __ALL_PROPERTIES;
    }

    @Override
    public d.b.h.a_2<AppEntity> b() {
        return __CURSOR_FACTORY;
    }

    @Override
    public d.b.h.b_2<AppEntity> c() {
        return __CREATOR;
    }

    public static final class Creator implements d.b.h.b_2<AppEntity> {
    }
}
