package c.d.b.b.l;

/** Stand-in for Play services' OnCompleteListener (minified). */
public interface c_2<T> {
    void a(g<T> task);
}
