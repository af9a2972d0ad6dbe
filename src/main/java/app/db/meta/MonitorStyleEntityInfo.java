/*
 * Describes MonitorStyleEntity to ObjectBox: an id, an int monitor_id, int size and style, and two
 * String colour fields. All of them are held in static constants that the getters return directly.
 * Declaration order matters: the shared instance must exist before the descriptors that take it,
 * and the array must come after them.
 */
package app.db.meta;

import com.alratec.igamer.entities.MonitorStyleEntity;
import com.alratec.igamer.entities.MonitorStyleEntityCursor;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Store metadata for {@link MonitorStyleEntity}: cursor factory, id getter and property list. */
public final class MonitorStyleEntityInfo implements EntityInfo<MonitorStyleEntity> {

    public static final Class<MonitorStyleEntity> __ENTITY_CLASS = MonitorStyleEntity.class;
    public static final CursorFactory<MonitorStyleEntity> __CURSOR_FACTORY = new MonitorStyleEntityCursor.MonitorStyleEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    /**
     * Needs to precede the descriptors, which are passed this reference during source-order static
     * initialization.
     */
    public static final MonitorStyleEntityInfo instance = new MonitorStyleEntityInfo();
    public static final d.b.f<MonitorStyleEntity> idProperty = new d.b.f<>(instance, 0, 1, long.class, "id", true, "id");
    /**
     * The stored name is snake_case "monitor_id" while the field is monitorIdProperty, and its
     * second int is 6 even though it sits in slot 1. Size through bgColor carry equal first and
     * second ints, 2 to 5.
     */
    public static final d.b.f<MonitorStyleEntity> monitorIdProperty = new d.b.f<>(instance, 1, 6, int.class, "monitor_id");
    public static final d.b.f<MonitorStyleEntity> sizeProperty = new d.b.f<>(instance, 2, 2, int.class, "size");
    public static final d.b.f<MonitorStyleEntity> styleProperty = new d.b.f<>(instance, 3, 3, int.class, "style");
    public static final d.b.f<MonitorStyleEntity> colorProperty = new d.b.f<>(instance, 4, 4, String.class, "color");
    public static final d.b.f<MonitorStyleEntity> bgColorProperty = new d.b.f<>(instance, 5, 5, String.class, "bgColor");
    /**
     * Array order follows the first int of each descriptor, so monitor_id sits in slot 1 despite
     * its higher second number.
     */
    public static final d.b.f<MonitorStyleEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            idProperty,
            monitorIdProperty,
            sizeProperty,
            styleProperty,
            colorProperty,
            bgColorProperty
    };

    @Override
    public Class<MonitorStyleEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "MonitorStyleEntity";
    }

    @Override
    public d.b.f<MonitorStyleEntity>[] getAllProperties() {
        // The same array instance on every call, not a copy.
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<MonitorStyleEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<MonitorStyleEntity> getIdGetter() {
        return __CREATOR;
    }

    public static final class Creator implements IdGetter<MonitorStyleEntity> {
    }
}
