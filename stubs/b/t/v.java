package b.t;

import android.util.Log;

/** Stand-in for the Mobile Ads SDK's logger (minified). */
public class v {
    /** Logs an ads error. */
    public static void c(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    /** Logs an ads warning. */
    public static void d(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
