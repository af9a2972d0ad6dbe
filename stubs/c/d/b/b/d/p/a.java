package c.d.b.b.d.p;

import android.util.Log;

/** Stand-in for Play services' Logger (minified). */
public class a {
    private final String tag;

    public a(String tag) {
        this.tag = tag;
    }

    /** Logs a debug message. */
    public void a(String message) {
        Log.d(tag, message);
    }
}
