/*
 * Declares fewer methods than ObjectBox's EntityInfo.
 */
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/** Stand-in for ObjectBox's EntityInfo. */
public interface EntityInfo<T> {
    Class<T> getEntityClass();

    String getEntityName();

    d.b.f<T>[] getAllProperties();

    CursorFactory<T> getCursorFactory();

    IdGetter<T> getIdGetter();
}
