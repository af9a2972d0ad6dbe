package app.db.meta;

import com.alratec.igamer.entities.CallEntity;
import com.alratec.igamer.entities.CallEntityCursor;

/** Store metadata for {@link CallEntity}: cursor factory, id getter and property list. */
public final class CallEntityInfo implements d.b.c_2<CallEntity> {

    public static final Class<CallEntity> __ENTITY_CLASS = CallEntity.class;
    public static final d.b.h.a_2<CallEntity> __CURSOR_FACTORY = new CallEntityCursor.CallEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    public static final CallEntityInfo instance = new CallEntityInfo();
    public static final d.b.f<CallEntity> idProperty = new d.b.f<>(instance, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<CallEntity> runningGamePkgProperty = new d.b.f<>(instance, 1, 2, String.class, "runningGamePkg");
    public static final d.b.f<CallEntity> runningGameKeyProperty = new d.b.f<>(instance, 2, 3, String.class, "runningGameKey");
    public static final d.b.f<CallEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            idProperty,
            runningGamePkgProperty,
            runningGameKeyProperty
    };

    @Override
    public Class<CallEntity> e() {
        return __ENTITY_CLASS;
    }

    @Override
    public String a() {
        return "CallEntity";
    }

    @Override
    public d.b.f<CallEntity>[] d() {
        return __ALL_PROPERTIES;
    }

    @Override
    public d.b.h.a_2<CallEntity> b() {
        return __CURSOR_FACTORY;
    }

    @Override
    public d.b.h.b_2<CallEntity> c() {
        return __CREATOR;
    }

    public static final class Creator implements d.b.h.b_2<CallEntity> {
    }
}
