/*
 * Gives ObjectBox one fixed description of AppEntity, held in static constants that the EntityInfo
 * getters below return unchanged. The constants are built in source order: the cursor factory,
 * then the shared instance, then the nine field descriptors, and last the array that gathers them.
 * Each later constant depends on the earlier ones already being set.
 */
package app.db.meta;

import com.alratec.igamer.entities.AppEntity;
import com.alratec.igamer.entities.AppEntityCursor;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Store metadata for {@link AppEntity}: cursor factory, id getter and property list. */
public final class AppEntityInfo implements EntityInfo<AppEntity> {

    public static final Class<AppEntity> __ENTITY_CLASS = AppEntity.class;
    public static final CursorFactory<AppEntity> __CURSOR_FACTORY = new AppEntityCursor.AppEntityCursorFactory();
    public static final Creator __CREATOR = new Creator();
    /**
     * This must stay above the descriptor fields. Static fields initialize in textual order, and
     * each descriptor is passed this reference, so moving the line below them would hand them
     * null.
     */
    public static final AppEntityInfo instance = new AppEntityInfo();
    /**
     * Only the id descriptor uses the longer constructor, with a trailing true and a second "id".
     * Across this file, the first int of each descriptor equals its slot in __ALL_PROPERTIES.
     */
    public static final d.b.f<AppEntity> idProperty = new d.b.f<>(instance, 0, 1, long.class, "id", true, "id");
    public static final d.b.f<AppEntity> pkgNameProperty = new d.b.f<>(instance, 1, 2, String.class, "pkgName");
    public static final d.b.f<AppEntity> isGameAppProperty = new d.b.f<>(instance, 2, 3, boolean.class, "IsGameApp");
    public static final d.b.f<AppEntity> isModeAppliedProperty = new d.b.f<>(instance, 3, 4, boolean.class, "IsModeApplied");
    public static final d.b.f<AppEntity> isSysAppProperty = new d.b.f<>(instance, 4, 5, boolean.class, "IsSysApp");
    /**
     * From here the two int arguments diverge: 5 and 7, then 6 and 10, 7 and 8, and 8 and 11. Only
     * the first one tracks the array slot, and the nine second values are all distinct, with 6 and
     * 9 unused.
     */
    public static final d.b.f<AppEntity> isIgnoredProperty = new d.b.f<>(instance, 5, 7, boolean.class, "IsIgnored");
    public static final d.b.f<AppEntity> isNotifIgnoredProperty = new d.b.f<>(instance, 6, 10, boolean.class, "IsNotifIgnored");
    public static final d.b.f<AppEntity> isAddedByUserProperty = new d.b.f<>(instance, 7, 8, boolean.class, "IsAddedByUser");
    public static final d.b.f<AppEntity> isVoIPProperty = new d.b.f<>(instance, 8, 11, boolean.class, "IsVoIP");
    /**
     * Declared after every descriptor so it holds initialized references; placed earlier, it would
     * hold nulls. Its order matches each entry's first int.
     */
    public static final d.b.f<AppEntity>[] __ALL_PROPERTIES = new d.b.f[]{
            idProperty,
            pkgNameProperty,
            isGameAppProperty,
            isModeAppliedProperty,
            isSysAppProperty,
            isIgnoredProperty,
            isNotifIgnoredProperty,
            isAddedByUserProperty,
            isVoIPProperty
    };

    @Override
    public Class<AppEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // A literal, not derived from __ENTITY_CLASS, so renaming the class leaves this string
        // unchanged.
        return "AppEntity";
    }

    @Override
    public d.b.f<AppEntity>[] getAllProperties() {
        // Returns the shared static array itself, so a caller that writes into it changes what
        // every later call sees.
        return __ALL_PROPERTIES;
    }

    @Override
    public CursorFactory<AppEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<AppEntity> getIdGetter() {
        return __CREATOR;
    }

    public static final class Creator implements IdGetter<AppEntity> {
    }
}
