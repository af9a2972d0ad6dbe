package c.d.b.b.l;

/** Stand-in for Play services' TaskCompletionSource (minified): {@code a} is its task. */
public class h<T> {
    public final g<T> a = new g<>();

    /** setResult. */
    public void b(T value) {
        a.b(value);
    }

    /** setException. */
    public void a(Exception e) {
        a.a(e);
    }
}
