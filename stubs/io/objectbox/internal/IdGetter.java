package io.objectbox.internal;

/** Stand-in for ObjectBox's IdGetter; the entity ids are read through the entity's id property. */
public interface IdGetter<T> {
}
