package d.b.i;

/** Stand-in for ObjectBox's FlatBuffers Model table (minified): starts the model table. */
public class a_2 {
    /**
     * startModel. Fields: 0 model version, 1 name, 2 version, 3 entities, 4 last entity id, 5 last index id,
     * 6 last sequence id, 7 last relation id.
     */
    public static void a(c.d.d.a_2 builder) {
        builder.startObject(8);
    }
}
