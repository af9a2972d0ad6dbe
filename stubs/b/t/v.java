package b.t;

import android.text.TextUtils;
import android.util.Log;

import c.d.b.b.d.m.b_2;

import com.google.android.gms.common.api.Status;

/** Stand-in for minified check and log helpers (Play services' Preconditions, the ads logger, ApiExceptionUtil). */
public class v {
    /** checkArgument. */
    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** checkState. */
    public static void b(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /** checkNotNull. */
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** checkNotNull. */
    public static <T> T b(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /** checkNotEmpty. */
    public static String e(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    /** Logs an ads error. */
    public static void c(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    /** Logs an ads warning. */
    public static void d(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }

    /** ApiExceptionUtil.fromStatus. */
    public static b_2 a(Status status) {
        return new b_2(status);
    }
}
