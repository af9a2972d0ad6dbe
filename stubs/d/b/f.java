package d.b;

/** Stand-in for ObjectBox's Property (minified), as the EntityInfo classes declare it. */
public class f<T> extends io.objectbox.Property<T> {
    public f(io.objectbox.EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name) {
        // The entity, ordinal and dbName are dropped, while ObjectBox's Property keeps them.
        super(id, type, name, false);
    }

    public f(io.objectbox.EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        super(id, type, name, isId);
    }
}
