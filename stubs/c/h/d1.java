package c.h;

/** Stand-in for ObjectBox's IdUid FlatBuffers struct helper (minified): writes an id/uid pair inline. */
public class d1 {
    /** createIdUid: id (4 bytes), padding (4), uid (8). */
    public static int a(c.d.d.a_2 builder, int id, long uid) {
        builder.a(8, 16);
        builder.a(uid);
        builder.pad(4);
        builder.putInt(id);
        return builder.d();
    }
}
