package io.objectbox;

import java.util.Map;

/** Stand-in for ObjectBox's Property: an entity field, its type and its column id. */
public class Property<T> {
    /** The property's id (its column). */
    public final int b;
    public final Class<?> type;
    public final String name;
    public final boolean isId;

    public Property(int id, Class<?> type, String name, boolean isId) {
        this.b = id;
        this.type = type;
        this.name = name;
        this.isId = isId;
    }

    /** This property's value in a stored row (id → column values), or null. */
    public Object get(Map.Entry<Long, Map<Integer, Object>> row) {
        return isId ? row.getKey() : row.getValue().get(b);
    }
}
