package d.b.h;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/** Stand-in for ObjectBox's CursorFactory (minified). */
public interface a_2<T> {
    /** createCursor. */
    Cursor<T> a(Transaction tx, long cursorHandle, BoxStore boxStore);
}
