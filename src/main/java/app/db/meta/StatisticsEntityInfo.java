package app.db.meta;

import com.alratec.igamer.entities.StatisticsEntity;
import com.alratec.igamer.entities.StatisticsEntityCursor;

/** Store metadata for {@link StatisticsEntity}: cursor factory, id getter and property list. */
public final class StatisticsEntityInfo implements d.b.c_2<StatisticsEntity> {

    public static final Class<StatisticsEntity> __ENTITY_CLASS = StatisticsEntity.class;
    public static final d.b.h.a_2<StatisticsEntity> __CURSOR_FACTORY = new StatisticsEntityCursor.StatisticsEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    public static final StatisticsEntityInfo instance = new StatisticsEntityInfo();
    public static final d.b.f<StatisticsEntity> idProperty = new d.b.f<>(instance, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<StatisticsEntity> pkgNameProperty = new d.b.f<>(instance, 1, 5, String.class, "pkgName");
    public static final d.b.f<StatisticsEntity> lastPlayedTimeProperty = new d.b.f<>(instance, 2, 6, long.class, "lastPlayedTime");
    public static final d.b.f<StatisticsEntity> playedCountProperty = new d.b.f<>(instance, 3, 7, int.class, "playedCount");
    public static final d.b.f<StatisticsEntity> avgPlayingDurationProperty = new d.b.f<>(instance, 4, 8, String.class, "avgPlayingDuration");
    public static final d.b.f<StatisticsEntity> clearedMemoryProperty = new d.b.f<>(instance, 5, 9, long.class, "clearedMemory");
    public static final d.b.f<StatisticsEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            idProperty,
            pkgNameProperty,
            lastPlayedTimeProperty,
            playedCountProperty,
            avgPlayingDurationProperty,
            clearedMemoryProperty
    };

    @Override
    public Class<StatisticsEntity> e() {
        return __ENTITY_CLASS;
    }

    @Override
    public String a() {
        return "StatisticsEntity";
    }

    @Override
    public d.b.f<StatisticsEntity>[] d() {
        return __ALL_PROPERTIES;
    }

    @Override
    public d.b.h.a_2<StatisticsEntity> b() {
        return __CURSOR_FACTORY;
    }

    @Override
    public d.b.h.b_2<StatisticsEntity> c() {
        return __CREATOR;
    }

    public static final class Creator implements d.b.h.b_2<StatisticsEntity> {
    }
}
