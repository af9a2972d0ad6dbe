/*
 * Gives ObjectBox a fixed description of NotificationEntity: an id, a key, a package name, a long
 * when value, a title and a message, plus the package and key of a running game. Each getter
 * returns a static constant. Those constants come into being in source order: cursor factory and
 * shared instance first, then the eight descriptors, with the array last. Reordering them would
 * leave nulls in the later fields.
 */
package app.db.meta;

import com.alratec.igamer.entities.NotificationEntity;
import com.alratec.igamer.entities.NotificationEntityCursor;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Store metadata for {@link NotificationEntity}: cursor factory, id getter and property list. */
public final class NotificationEntityInfo implements EntityInfo<NotificationEntity> {

    public static final Class<NotificationEntity> __ENTITY_CLASS = NotificationEntity.class;
    public static final CursorFactory<NotificationEntity> __CURSOR_FACTORY = new NotificationEntityCursor.NotificationEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    /**
     * Every descriptor below is passed this reference, so it has to be assigned before them.
     */
    public static final NotificationEntityInfo instance = new NotificationEntityInfo();
    public static final d.b.f<NotificationEntity> idProperty = new d.b.f<>(instance, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<NotificationEntity> keyProperty = new d.b.f<>(instance, 1, 2, String.class, "key");
    public static final d.b.f<NotificationEntity> pkgNameProperty = new d.b.f<>(instance, 2, 3, String.class, "pkgName");
    public static final d.b.f<NotificationEntity> whenProperty = new d.b.f<>(instance, 3, 4, long.class, "when");
    public static final d.b.f<NotificationEntity> titleProperty = new d.b.f<>(instance, 4, 5, String.class, "title");
    public static final d.b.f<NotificationEntity> messageProperty = new d.b.f<>(instance, 5, 6, String.class, "message");
    /**
     * The second ints skip 7 here: slots 0 to 5 use 1 to 6, then slots 6 and 7 use 8 and 9.
     */
    public static final d.b.f<NotificationEntity> runningGamePkgProperty = new d.b.f<>(instance, 6, 8, String.class, "runningGamePkg");
    public static final d.b.f<NotificationEntity> runningGameKeyProperty = new d.b.f<>(instance, 7, 9, String.class, "runningGameKey");
    /**
     * Gathered after all eight descriptors are set; the order tracks each descriptor's first int.
     */
    public static final d.b.f<NotificationEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            idProperty,
            keyProperty,
            pkgNameProperty,
            whenProperty,
            titleProperty,
            messageProperty,
            runningGamePkgProperty,
            runningGameKeyProperty
    };

    @Override
    public Class<NotificationEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "NotificationEntity";
    }

    @Override
    public d.b.f<NotificationEntity>[] getAllProperties() {
        // Returns that one array each time, so any write by a caller is visible to all later
        // callers.
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<NotificationEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<NotificationEntity> getIdGetter() {
        return __CREATOR;
    }

    public static final class Creator implements IdGetter<NotificationEntity> {
    }
}
