package d.b;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ObjectBox's ModelBuilder (minified): writes the model's entity and property tables. */
public class d_2 {
    /** The FlatBuffers builder. */
    public final c.d.d.a_2 a = new c.d.d.a_2();
    /** Offsets of the finished entity tables. */
    public final List<Integer> b = new ArrayList<>();
    public Integer c_4;
    public Long d_4;
    public Integer e;
    public Long f;
    public Integer g;
    public Long h;

    /** createVector: a vector of the given tables. */
    public int a(List<Integer> offsets) {
        int[] array = new int[offsets.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = offsets.get(i);
        }
        return a.createVectorOfTables(array);
    }

    /** EntityBuilder. ModelEntity fields: 0 id, 1 name, 2 last property id, 3 properties, 4 flags. */
    public class a_2 {
        /**
         * Writes only the id, name, last property id, properties and flags, whereas ObjectBox's
         * entity builder can also add relations to the entity table.
         */
        final String name;
        final List<Integer> properties = new ArrayList<>();
        int id;
        long uid;
        int lastPropertyId;
        long lastPropertyUid;
        int flags;
        b_2 property;

        public a_2(String name) {
            this.name = name;
        }

        /** id. */
        public a_2 a(int id, long uid) {
            this.id = id;
            this.uid = uid;
            return this;
        }

        /** lastPropertyId. */
        public a_2 b(int id, long uid) {
            lastPropertyId = id;
            lastPropertyUid = uid;
            return this;
        }

        /** flags. */
        public a_2 a(int flags) {
            this.flags = flags;
            return this;
        }

        /** property: finishes the previous property and starts one of the given type. */
        public b_2 a(String name, int type) {
            finishProperty();
            property = new b_2(name, type);
            return property;
        }

        /** entityDone. */
        public d_2 c() {
            finishProperty();
            c.d.d.a_2 fbb = d_2.this.a;
            int nameOffset = fbb.a(name);
            int propertiesOffset = d_2.this.a(properties);
            fbb.startObject(5);
            fbb.b(1, nameOffset, 0);
            fbb.b(3, propertiesOffset, 0);
            fbb.c(0, c.h.d1.a(fbb, id, uid), 0);
            fbb.c(2, c.h.d1.a(fbb, lastPropertyId, lastPropertyUid), 0);
            fbb.a(4, flags, 0);
            d_2.this.b.add(fbb.a());
            return d_2.this;
        }

        void finishProperty() {
            if (property != null) {
                properties.add(property.finish());
                property = null;
            }
        }
    }

    /** PropertyBuilder. ModelProperty fields: 0 id, 1 name, 2 type, 3 flags. */
    public class b_2 {
        /**
         * Writes only the id, name, type and flags, whereas ObjectBox's property builder also
         * writes an index id, target entity and secondary name when they are set.
         */
        final int type;
        final int nameOffset;
        int id;
        long uid;
        /** Flags (1 id, 4 not null). */
        public int g;
        boolean finished;

        b_2(String name, int type) {
            this.type = type;
            nameOffset = d_2.this.a.a(name);
        }

        /** id. */
        public b_2 a(int id, long uid) {
            a();
            this.id = id;
            this.uid = uid;
            return this;
        }

        /** checkNotFinished. */
        public void a() {
            if (finished) {
                throw new IllegalStateException("Already finished");
            }
        }

        int finish() {
            a();
            finished = true;
            c.d.d.a_2 fbb = d_2.this.a;
            fbb.startObject(4);
            fbb.b(1, nameOffset, 0);
            fbb.c(0, c.h.d1.a(fbb, id, uid), 0);
            fbb.addShort((short) type);
            fbb.slot(2);
            fbb.a(3, g, 0);
            return fbb.a();
        }
    }
}
