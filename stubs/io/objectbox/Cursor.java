package io.objectbox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;


/**
 * Stand-in for ObjectBox's Cursor: the project's cursors write an entity's columns through the collect calls
 * (flag 1 starts a row, flag 2 completes it and stores it under its id); a reader cursor walks the rows by id.
 */
public abstract class Cursor<T> {
    static final AtomicLong HANDLES = new AtomicLong();
    static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();

    /** The cursor's handle, passed to the collect calls. */
    protected final long cursor;
    protected final EntityInfo<T> info;
    protected final BoxStore store;
    Map<Integer, Object> row;
    List<Map.Entry<Long, Map<Integer, Object>>> rows;
    int position;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> info, BoxStore boxStore) {
        this.cursor = cursor;
        this.info = info;
        this.store = boxStore;
        OPEN.put(cursor, this);
    }

    /** Writes the entity and returns its id. */
    public abstract long put(T entity);

    public T first() {
        rows = new ArrayList<>(store.boxFor(info.getEntityClass()).rows().entrySet());
        position = -1;
        return next();
    }

    public T next() {
        position++;
        return position < rows.size() ? store.boxFor(info.getEntityClass()).read(rows.get(position)) : null;
    }

    void close() {
        OPEN.remove(cursor);
    }

    /**
     * In ObjectBox these collect methods are native calls into its store. In this stub, each one
     * forwards its pairs to collect, which finds the cursor by its handle in OPEN. Flag 1 starts a
     * new row map, and flag 2 stores the row through the Box. The Box gives the row a fresh id
     * when keyIfComplete is 0.
     */
    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idInt1, int valueInt1,
                                        int idInt2, int valueInt2, int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idBA1, valueBA1, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3, idInt1, valueInt1,
                idInt2, valueInt2, idInt3, valueInt3, idFloat1, valueFloat1, idDouble1, valueDouble1);
    }

    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return collect(cursor, keyIfComplete, flags, idStr1, valueStr1, idStr2, valueStr2, idStr3, valueStr3,
                idStr4, valueStr4);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return collect(cursor, keyIfComplete, flags, idLong1, valueLong1, idLong2, valueLong2, idLong3, valueLong3,
                idLong4, valueLong4);
    }

    /** Collects (column id, value) pairs; column id 0 means no value. */
    static long collect(long handle, long keyIfComplete, int flags, Object... pairs) {
        Cursor<?> cursor = OPEN.get(handle);
        if ((flags & 1) != 0) {
            cursor.row = new HashMap<>();
        }
        for (int i = 0; i < pairs.length; i += 2) {
            if ((Integer) pairs[i] != 0) {
                cursor.row.put((Integer) pairs[i], pairs[i + 1]);
            }
        }
        if ((flags & 2) == 0) {
            return 0;
        }
        Box<?> box = cursor.store.boxFor(cursor.info.getEntityClass());
        return box.putRow(keyIfComplete, cursor.row);
    }
}
