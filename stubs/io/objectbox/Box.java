package io.objectbox;

import java.util.Map;
import java.util.TreeMap;

import d.b.f;

/** Stand-in for ObjectBox's Box: puts entities through the project's cursors and reads them back as entities. */
public class Box<T> {
    final BoxStore store;
    final EntityInfo<T> info;
    final TreeMap<Long, Map<Integer, Object>> rows;

    public Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
        this.rows = store.rowsOf(info);
    }

    /** Stores the entity, giving it the next id (from 1) when its id is 0. */
    public long put(T entity) {
        synchronized (store) {
            Transaction tx = new Transaction(store);
            Cursor<T> cursor = info.getCursorFactory().createCursor(tx, Cursor.HANDLES.incrementAndGet(), store);
            try {
                long id = cursor.put(entity);
                tx.commit();
                return id;
            } finally {
                cursor.close();
            }
        }
    }

    /** A cursor over the stored entities. */
    public Cursor<T> getReader() {
        return info.getCursorFactory().createCursor(new Transaction(store), Cursor.HANDLES.incrementAndGet(), store);
    }

    public void releaseReader(Cursor<T> reader) {
        reader.close();
    }

    public io.objectbox.query.QueryBuilder<T> query() {
        return new io.objectbox.query.QueryBuilder<>(this);
    }

    /** The stored rows by id (a copy). */
    public TreeMap<Long, Map<Integer, Object>> rows() {
        synchronized (store) {
            return new TreeMap<>(rows);
        }
    }

    long putRow(long key, Map<Integer, Object> row) {
        long id = key != 0 ? key : rows.isEmpty() ? 1 : rows.lastKey() + 1;
        rows.put(id, row);
        return id;
    }

    /** The entity of a stored row: constructed, then each property's field set. */
    public T read(Map.Entry<Long, Map<Integer, Object>> row) {
        try {
            T entity = info.getEntityClass().getDeclaredConstructor().newInstance();
            for (f<T> property : info.getAllProperties()) {
                Object value = property.get(row);
                if (property.type == boolean.class) {
                    value = ((Number) value).longValue() != 0;
                } else if (property.type == int.class) {
                    value = ((Number) value).intValue();
                } else if (property.type == long.class) {
                    value = ((Number) value).longValue();
                }
                // Only public fields are found here, so a non-public one ends in
                // IllegalStateException. ObjectBox's generated cursors can also fill
                // package-private fields.
                info.getEntityClass().getField(property.name).set(entity, value);
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
