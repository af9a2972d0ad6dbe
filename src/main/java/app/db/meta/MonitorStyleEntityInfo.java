package app.db.meta;

import com.alratec.igamer.entities.MonitorStyleEntity;
import com.alratec.igamer.entities.MonitorStyleEntityCursor;

/** Store metadata for {@link MonitorStyleEntity}: cursor factory, id getter and property list. */
public final class MonitorStyleEntityInfo implements d.b.c_2<MonitorStyleEntity> {

    public static final Class<MonitorStyleEntity> __ENTITY_CLASS = MonitorStyleEntity.class;
    public static final d.b.h.a_2<MonitorStyleEntity> __CURSOR_FACTORY = new MonitorStyleEntityCursor.MonitorStyleEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    public static final MonitorStyleEntityInfo __INSTANCE = new MonitorStyleEntityInfo();
    public static final d.b.f<MonitorStyleEntity> id = new d.b.f<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<MonitorStyleEntity> monitor_id = new d.b.f<>(__INSTANCE, 1, 6, int.class, "monitor_id");
    public static final d.b.f<MonitorStyleEntity> size = new d.b.f<>(__INSTANCE, 2, 2, int.class, "size");
    public static final d.b.f<MonitorStyleEntity> style = new d.b.f<>(__INSTANCE, 3, 3, int.class, "style");
    public static final d.b.f<MonitorStyleEntity> color = new d.b.f<>(__INSTANCE, 4, 4, String.class, "color");
    public static final d.b.f<MonitorStyleEntity> bgColor = new d.b.f<>(__INSTANCE, 5, 5, String.class, "bgColor");
    public static final d.b.f<MonitorStyleEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            id,
            monitor_id,
            size,
            style,
            color,
            bgColor
    };

    @Override
    public Class<MonitorStyleEntity> e() {
        return __ENTITY_CLASS;
    }

    @Override
    public String a() {
        return "MonitorStyleEntity";
    }

    @Override
    public d.b.f<MonitorStyleEntity>[] d() {
        return __ALL_PROPERTIES;
    }

    @Override
    public d.b.h.a_2<MonitorStyleEntity> b() {
        return __CURSOR_FACTORY;
    }

    @Override
    public d.b.h.b_2<MonitorStyleEntity> c() {
        return __CREATOR;
    }

    public static final class Creator implements d.b.h.b_2<MonitorStyleEntity> {
    }
}
