package io.objectbox.query;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import io.objectbox.Box;
import io.objectbox.Property;

/** Stand-in for ObjectBox's QueryBuilder: equal conditions (strings ignore case) and orders. */
public class QueryBuilder<T> {
    /** Order flag: descending. */
    public static final int DESCENDING = 1;

    final Box<T> box;
    final List<Predicate<Map.Entry<Long, Map<Integer, Object>>>> conditions = new ArrayList<>();
    Comparator<Map.Entry<Long, Map<Integer, Object>>> order;

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    public QueryBuilder<T> equal(Property<T> property, String value) {
        conditions.add(row -> value.equalsIgnoreCase((String) property.get(row)));
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add(row -> ((Number) property.get(row)).longValue() == value);
        return this;
    }

    public QueryBuilder<T> equal(Property<T> property, boolean value) {
        conditions.add(row -> (((Number) property.get(row)).longValue() != 0) == value);
        return this;
    }

    /** Orders by flags (DESCENDING); strings ignore case, missing values come first. */
    public QueryBuilder<T> order(Property<T> property, int flags) {
        Comparator<Map.Entry<Long, Map<Integer, Object>>> next = (x, y) -> compare(property.get(x), property.get(y));
        // This stub reads only the DESCENDING bit, whereas ObjectBox also honours flags such as
        // CASE_SENSITIVE and NULLS_LAST.
        if ((flags & DESCENDING) != 0) {
            next = next.reversed();
        }
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    static int compare(Object x, Object y) {
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : -1) : 1;
        }
        if (x instanceof String) {
            return ((String) x).compareToIgnoreCase((String) y);
        }
        return Long.compare(((Number) x).longValue(), ((Number) y).longValue());
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions), order);
    }
}
