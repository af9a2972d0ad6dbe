/*
 * Provides ObjectBox with a static description of PrefsEntity: an id and three int counters. The
 * getters only hand back constants built once at class load.
 */
package app.db.meta;

import com.alratec.igamer.entities.PrefsEntity;
import com.alratec.igamer.entities.PrefsEntityCursor;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Store metadata for {@link PrefsEntity}: cursor factory, id getter and property list. */
public final class PrefsEntityInfo implements EntityInfo<PrefsEntity> {

    public static final Class<PrefsEntity> __ENTITY_CLASS = PrefsEntity.class;
    public static final CursorFactory<PrefsEntity> __CURSOR_FACTORY = new PrefsEntityCursor.PrefsEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    /**
     * Must sit above the descriptors, which take this reference while static fields are still
     * initializing in source order.
     */
    public static final PrefsEntityInfo instance = new PrefsEntityInfo();
    public static final d.b.f<PrefsEntity> idProperty = new d.b.f<>(instance, 0, 1, long.class, "id", true, "id");
    /**
     * In every descriptor in this file, the first int equals the array slot and the second int is
     * one higher, running 1 to 4.
     */
    public static final d.b.f<PrefsEntity> intersDisplayCountProperty = new d.b.f<>(instance, 1, 2, int.class, "intersDisplayCount");
    public static final d.b.f<PrefsEntity> dialogAdDisplayCountProperty = new d.b.f<>(instance, 2, 3, int.class, "dialogAdDisplayCount");
    public static final d.b.f<PrefsEntity> budgeCountProperty = new d.b.f<>(instance, 3, 4, int.class, "budgeCount");
    /**
     * Comes after the four descriptors so none of its entries is null.
     */
    public static final d.b.f<PrefsEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            idProperty,
            intersDisplayCountProperty,
            dialogAdDisplayCountProperty,
            budgeCountProperty
    };

    @Override
    public Class<PrefsEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "PrefsEntity";
    }

    @Override
    public d.b.f<PrefsEntity>[] getAllProperties() {
        // Returns the same array on every call, so changes a caller makes to it persist.
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<PrefsEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<PrefsEntity> getIdGetter() {
        return __CREATOR;
    }

    public static final class Creator implements IdGetter<PrefsEntity> {
    }
}
