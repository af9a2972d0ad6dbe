package app.db.meta;

import com.alratec.igamer.entities.NotificationEntity;
import com.alratec.igamer.entities.NotificationEntityCursor;

/** Store metadata for {@link NotificationEntity}: cursor factory, id getter and property list. */
public final class NotificationEntityInfo implements d.b.c_2<NotificationEntity> {

    public static final Class<NotificationEntity> __ENTITY_CLASS = NotificationEntity.class;
    public static final d.b.h.a_2<NotificationEntity> __CURSOR_FACTORY = new NotificationEntityCursor.NotificationEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    public static final NotificationEntityInfo __INSTANCE = new NotificationEntityInfo();
    public static final d.b.f<NotificationEntity> id = new d.b.f<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<NotificationEntity> key = new d.b.f<>(__INSTANCE, 1, 2, String.class, "key");
    public static final d.b.f<NotificationEntity> pkgName = new d.b.f<>(__INSTANCE, 2, 3, String.class, "pkgName");
    public static final d.b.f<NotificationEntity> when = new d.b.f<>(__INSTANCE, 3, 4, long.class, "when");
    public static final d.b.f<NotificationEntity> title = new d.b.f<>(__INSTANCE, 4, 5, String.class, "title");
    public static final d.b.f<NotificationEntity> message = new d.b.f<>(__INSTANCE, 5, 6, String.class, "message");
    public static final d.b.f<NotificationEntity> runningGamePkg = new d.b.f<>(__INSTANCE, 6, 8, String.class, "runningGamePkg");
    public static final d.b.f<NotificationEntity> runningGameKey = new d.b.f<>(__INSTANCE, 7, 9, String.class, "runningGameKey");
    public static final d.b.f<NotificationEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            id,
            key,
            pkgName,
            when,
            title,
            message,
            runningGamePkg,
            runningGameKey
    };

    @Override
    public Class<NotificationEntity> e() {
        return __ENTITY_CLASS;
    }

    @Override
    public String a() {
        return "NotificationEntity";
    }

    @Override
    public d.b.f<NotificationEntity>[] d() {
        return __ALL_PROPERTIES;
    }

    @Override
    public d.b.h.a_2<NotificationEntity> b() {
        return __CURSOR_FACTORY;
    }

    @Override
    public d.b.h.b_2<NotificationEntity> c() {
        return __CREATOR;
    }

    public static final class Creator implements d.b.h.b_2<NotificationEntity> {
    }
}
