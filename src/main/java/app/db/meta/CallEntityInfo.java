/*
 * Gives ObjectBox a fixed description of CallEntity: an id plus two strings for a running game's
 * package and key. All of it is built once in static fields and returned as-is by the getters.
 */
package app.db.meta;

import com.alratec.igamer.entities.CallEntity;
import com.alratec.igamer.entities.CallEntityCursor;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Store metadata for {@link CallEntity}: cursor factory, id getter and property list. */
public final class CallEntityInfo implements EntityInfo<CallEntity> {

    public static final Class<CallEntity> __ENTITY_CLASS = CallEntity.class;
    public static final CursorFactory<CallEntity> __CURSOR_FACTORY = new CallEntityCursor.CallEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    /**
     * Must come before the three descriptors. They are passed this reference and would otherwise
     * receive null, since static fields initialize in source order.
     */
    public static final CallEntityInfo instance = new CallEntityInfo();
    public static final d.b.f<CallEntity> idProperty = new d.b.f<>(instance, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<CallEntity> runningGamePkgProperty = new d.b.f<>(instance, 1, 2, String.class, "runningGamePkg");
    public static final d.b.f<CallEntity> runningGameKeyProperty = new d.b.f<>(instance, 2, 3, String.class, "runningGameKey");
    /**
     * Collects the descriptors after they exist. Slots 0 to 2 equal each descriptor's first int,
     * and the second ints run 1 to 3.
     */
    public static final d.b.f<CallEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            idProperty,
            runningGamePkgProperty,
            runningGameKeyProperty
    };

    @Override
    public Class<CallEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "CallEntity";
    }

    @Override
    public d.b.f<CallEntity>[] getAllProperties() {
        // Returns the same array object on every call, so changes a caller makes to it persist.
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<CallEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<CallEntity> getIdGetter() {
        return __CREATOR;
    }

    public static final class Creator implements IdGetter<CallEntity> {
    }
}
