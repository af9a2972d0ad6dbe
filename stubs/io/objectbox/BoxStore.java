package io.objectbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;


/**
 * Stand-in for ObjectBox's BoxStore: a small object store. Each entity's rows (id → column values) are kept in
 * memory under the entity's id from the model and written to a file in the store's directory on every commit, so a
 * new store on the same directory reads them back.
 */
public class BoxStore {
    final File file;
    final Map<String, Integer> entityIds;
    final Map<Class<?>, EntityInfo<?>> infos = new HashMap<>();
    final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    HashMap<Integer, TreeMap<Long, Map<Integer, Object>>> data = new HashMap<>();

    @SuppressWarnings("unchecked")
    public BoxStore(d.b.b_2 builder) {
        builder.b.mkdirs();
        file = new File(builder.b, "data.bin");
        entityIds = entityIds(builder.a);
        for (EntityInfo<?> info : builder.m) {
            infos.put(info.getEntityClass(), info);
        }
        // Reads the whole map back in one Java deserialization and later rewrites all of it on
        // each save, whereas ObjectBox keeps the data in its native database files.
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                data = (HashMap<Integer, TreeMap<Long, Map<Integer, Object>>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            // Does not reject a class that has no registered info, whereas ObjectBox throws
            // IllegalArgumentException. This stub instead fails with a NullPointerException when
            // the Box constructor asks rowsOf for the missing info's entity name.
            box = new Box<>(this, (EntityInfo<T>) infos.get(entityClass));
            boxes.put(entityClass, box);
        }
        return box;
    }

    TreeMap<Long, Map<Integer, Object>> rowsOf(EntityInfo<?> info) {
        Integer entityId = entityIds.get(info.getEntityName());
        TreeMap<Long, Map<Integer, Object>> rows = data.get(entityId);
        if (rows == null) {
            rows = new TreeMap<>();
            data.put(entityId, rows);
        }
        return rows;
    }

    synchronized void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
        } catch (IOException e) {
            throw new IllegalStateException("Could not write " + file, e);
        }
    }

    /** Reads the model's entities (name → id) from its FlatBuffers bytes. */
    static Map<String, Integer> entityIds(byte[] model) {
        ByteBuffer bb = ByteBuffer.wrap(model).order(ByteOrder.LITTLE_ENDIAN);
        Map<String, Integer> ids = new HashMap<>();
        int entities = field(bb, bb.getInt(0), 3);
        entities += bb.getInt(entities);
        for (int i = 0; i < bb.getInt(entities); i++) {
            int element = entities + 4 + 4 * i;
            int entity = element + bb.getInt(element);
            int name = field(bb, entity, 1);
            name += bb.getInt(name);
            ids.put(new String(model, name + 4, bb.getInt(name), StandardCharsets.UTF_8),
                    bb.getInt(field(bb, entity, 0)));
        }
        return ids;
    }

    /** The position of a table's field. */
    static int field(ByteBuffer bb, int table, int slot) {
        int vtable = table - bb.getInt(table);
        return table + bb.getShort(vtable + 4 + 2 * slot);
    }
}
