package d.b;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/** Stand-in for ObjectBox's Box (minified): the box the store hands out. */
public class a_2<T> extends Box<T> {
    public a_2(BoxStore store, c_2<T> info) {
        super(store, info);
    }
}
