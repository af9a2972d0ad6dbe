package io.objectbox.query;

import java.util.Map;

import io.objectbox.Property;

/** Stand-in for ObjectBox's PropertyQuery: one property's values over a query's matches. */
public class PropertyQuery {
    final Query<?> query;
    final Property<?> property;

    public PropertyQuery(Query<?> query, Property<?> property) {
        this.query = query;
        this.property = property;
    }

    /** The first non-null value, or null. */
    public String findString() {
        for (Map.Entry<Long, Map<Integer, Object>> row : query.rows()) {
            Object value = property.get(row);
            if (value != null) {
                return (String) value;
            }
        }
        return null;
    }

    /** The largest value, Long.MIN_VALUE when nothing matches. */
    public long max() {
        long max = Long.MIN_VALUE;
        for (Map.Entry<Long, Map<Integer, Object>> row : query.rows()) {
            max = Math.max(max, ((Number) property.get(row)).longValue());
        }
        return max;
    }
}
