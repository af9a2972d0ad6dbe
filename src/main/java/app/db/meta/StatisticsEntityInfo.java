/*
 * Describes StatisticsEntity to ObjectBox: an id, a package name, a long last-played time, an int
 * play count, a String average duration and a long cleared-memory value. The getters return static
 * constants created in source order. The shared instance comes before the descriptors because each
 * of them is given it.
 */
package app.db.meta;

import com.alratec.igamer.entities.StatisticsEntity;
import com.alratec.igamer.entities.StatisticsEntityCursor;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Store metadata for {@link StatisticsEntity}: cursor factory, id getter and property list. */
public final class StatisticsEntityInfo implements EntityInfo<StatisticsEntity> {

    public static final Class<StatisticsEntity> __ENTITY_CLASS = StatisticsEntity.class;
    public static final CursorFactory<StatisticsEntity> __CURSOR_FACTORY = new StatisticsEntityCursor.StatisticsEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    public static final StatisticsEntityInfo instance = new StatisticsEntityInfo();
    public static final d.b.f<StatisticsEntity> idProperty = new d.b.f<>(instance, 0, 1, long.class, "id", true, "id");
    /**
     * The second ints jump from 1 for id to 5 here, then rise by one through 9. The first ints
     * stay 0 to 5 to match the array slots.
     */
    public static final d.b.f<StatisticsEntity> pkgNameProperty = new d.b.f<>(instance, 1, 5, String.class, "pkgName");
    public static final d.b.f<StatisticsEntity> lastPlayedTimeProperty = new d.b.f<>(instance, 2, 6, long.class, "lastPlayedTime");
    public static final d.b.f<StatisticsEntity> playedCountProperty = new d.b.f<>(instance, 3, 7, int.class, "playedCount");
    /**
     * Typed String rather than a number, unlike the neighbouring fields.
     */
    public static final d.b.f<StatisticsEntity> avgPlayingDurationProperty = new d.b.f<>(instance, 4, 8, String.class, "avgPlayingDuration");
    public static final d.b.f<StatisticsEntity> clearedMemoryProperty = new d.b.f<>(instance, 5, 9, long.class, "clearedMemory");
    /**
     * Built after the six descriptors; the listing order matches each descriptor's first int.
     */
    public static final d.b.f<StatisticsEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            idProperty,
            pkgNameProperty,
            lastPlayedTimeProperty,
            playedCountProperty,
            avgPlayingDurationProperty,
            clearedMemoryProperty
    };

    @Override
    public Class<StatisticsEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // A literal, independent of __ENTITY_CLASS.
        return "StatisticsEntity";
    }

    @Override
    public d.b.f<StatisticsEntity>[] getAllProperties() {
        // Returns the shared array itself, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<StatisticsEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<StatisticsEntity> getIdGetter() {
        return __CREATOR;
    }

    public static final class Creator implements IdGetter<StatisticsEntity> {
    }
}
