package app.db.meta;

import com.alratec.igamer.entities.CallEntity;
import com.alratec.igamer.entities.CallEntityCursor;

/** Store metadata for {@link CallEntity}: cursor factory, id getter and property list. */
public final class CallEntityInfo implements d.b.c_2<CallEntity> {

    public static final Class<CallEntity> __ENTITY_CLASS = CallEntity.class;
    public static final d.b.h.a_2<CallEntity> __CURSOR_FACTORY = new CallEntityCursor.CallEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    public static final CallEntityInfo __INSTANCE = new CallEntityInfo();
    public static final d.b.f<CallEntity> id = new d.b.f<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<CallEntity> runningGamePkg = new d.b.f<>(__INSTANCE, 1, 2, String.class, "runningGamePkg");
    public static final d.b.f<CallEntity> runningGameKey = new d.b.f<>(__INSTANCE, 2, 3, String.class, "runningGameKey");
    public static final d.b.f<CallEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            id,
            runningGamePkg,
            runningGameKey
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
