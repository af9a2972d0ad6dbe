package d.b;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for ObjectBox's BoxStoreBuilder (minified): the model bytes, entity infos and directory of a store. */
public class b_2 {
    /** The model (FlatBuffers bytes). */
    public final byte[] a;
    /** The store's directory. */
    public File b;
    /** The Android context. */
    public Object c;
    /** The base directory. */
    public File e;
    /** The store's name. */
    public String f;
    /** The entity infos. */
    public final List<io.objectbox.EntityInfo<?>> m = new ArrayList<>();

    public b_2(byte[] model) {
        a = model;
    }

    /** dbName: the given name or the default one. */
    public static String a(String name) {
        return name != null ? name : "objectbox";
    }
}
