package d.b;

/** Stand-in for ObjectBox's EntityInfo (minified). */
public interface c_2<T> {
    /** getEntityClass. */
    Class<T> e();

    /** getEntityName. */
    String a();

    /** getAllProperties. */
    f<T>[] d();

    /** getCursorFactory. */
    d.b.h.a_2<T> b();

    /** getIdGetter. */
    d.b.h.b_2<T> c();
}
