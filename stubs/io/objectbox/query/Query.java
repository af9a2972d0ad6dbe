package io.objectbox.query;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import io.objectbox.Box;

/** Stand-in for ObjectBox's Query: the rows matching every condition, in the builder's order (else by id). */
public class Query<T> {
    final Box<T> box;
    final List<Predicate<Map.Entry<Long, Map<Integer, Object>>>> conditions;
    final Comparator<Map.Entry<Long, Map<Integer, Object>>> order;

    Query(Box<T> box, List<Predicate<Map.Entry<Long, Map<Integer, Object>>>> conditions,
          Comparator<Map.Entry<Long, Map<Integer, Object>>> order) {
        this.box = box;
        this.conditions = conditions;
        this.order = order;
    }

    List<Map.Entry<Long, Map<Integer, Object>>> rows() {
        List<Map.Entry<Long, Map<Integer, Object>>> rows = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> row : box.rows().entrySet()) {
            boolean matches = true;
            for (Predicate<Map.Entry<Long, Map<Integer, Object>>> condition : conditions) {
                matches &= condition.test(row);
            }
            if (matches) {
                rows.add(row);
            }
        }
        if (order != null) {
            rows.sort(order);
        }
        return rows;
    }

    public List<T> find() {
        List<T> found = new ArrayList<>();
        for (Map.Entry<Long, Map<Integer, Object>> row : rows()) {
            found.add(box.read(row));
        }
        return found;
    }

    public T findFirst() {
        List<Map.Entry<Long, Map<Integer, Object>>> rows = rows();
        return rows.isEmpty() ? null : box.read(rows.get(0));
    }

    /** The only match, or null; more than one is an error. */
    public T findUnique() {
        List<Map.Entry<Long, Map<Integer, Object>>> rows = rows();
        if (rows.size() > 1) {
            // This stub throws IllegalStateException, whereas ObjectBox throws its own
            // NonUniqueResultException here.
            throw new IllegalStateException("Query does not have a unique result (result count: " + rows.size() + ")");
        }
        return rows.isEmpty() ? null : box.read(rows.get(0));
    }
}
