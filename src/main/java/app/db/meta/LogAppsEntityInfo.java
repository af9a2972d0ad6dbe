/*
 * Supplies ObjectBox with a static description of LogAppsEntity: an id, a package name, a key, a
 * long when value, and two boolean switches for notification and call blocking. Every getter
 * returns a constant fixed at class load. These are built cursor factory first, then the shared
 * instance, the six descriptors and finally their array.
 */
package app.db.meta;

import com.alratec.igamer.entities.LogAppsEntity;
import com.alratec.igamer.entities.LogAppsEntityCursor;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Store metadata for {@link LogAppsEntity}: cursor factory, id getter and property list. */
public final class LogAppsEntityInfo implements EntityInfo<LogAppsEntity> {

    public static final Class<LogAppsEntity> __ENTITY_CLASS = LogAppsEntity.class;
    public static final CursorFactory<LogAppsEntity> __CURSOR_FACTORY = new LogAppsEntityCursor.LogAppsEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    /**
     * Placed above the descriptors so the reference they receive is already assigned when static
     * initialization reaches them.
     */
    public static final LogAppsEntityInfo instance = new LogAppsEntityInfo();
    public static final d.b.f<LogAppsEntity> idProperty = new d.b.f<>(instance, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<LogAppsEntity> pkgNameProperty = new d.b.f<>(instance, 1, 2, String.class, "pkgName");
    public static final d.b.f<LogAppsEntity> keyProperty = new d.b.f<>(instance, 2, 3, String.class, "key");
    /**
     * Besides id, when is the only long field. Here the first ints 0 to 5 track the array slots,
     * and each second int is one higher.
     */
    public static final d.b.f<LogAppsEntity> whenProperty = new d.b.f<>(instance, 3, 4, long.class, "when");
    public static final d.b.f<LogAppsEntity> isNotificationBlockEnabledProperty = new d.b.f<>(instance, 4, 5, boolean.class, "isNotificationBlockEnabled");
    public static final d.b.f<LogAppsEntity> isCallsBlockEnabledProperty = new d.b.f<>(instance, 5, 6, boolean.class, "isCallsBlockEnabled");
    /**
     * Declared after the six descriptors, since an earlier position would capture null entries.
     */
    public static final d.b.f<LogAppsEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            idProperty,
            pkgNameProperty,
            keyProperty,
            whenProperty,
            isNotificationBlockEnabledProperty,
            isCallsBlockEnabledProperty
    };

    @Override
    public Class<LogAppsEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // A literal, so renaming the class leaves this name as it is.
        return "LogAppsEntity";
    }

    @Override
    public d.b.f<LogAppsEntity>[] getAllProperties() {
        // Returns the shared array rather than a copy, so a caller's writes to it reach every
        // later caller.
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<LogAppsEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<LogAppsEntity> getIdGetter() {
        return __CREATOR;
    }

    public static final class Creator implements IdGetter<LogAppsEntity> {
    }
}
