package c.h;

import android.content.Context;
import android.util.Log;

/** Stand-in for the OneSignal push SDK (minified): records the values it is started with. */
public class h0 {
    /** The init builder. */
    public static f B;
    /** Whether the user's privacy consent is required. */
    public static boolean H;
    public static Context initContext;
    public static String googleProjectNumber;
    public static String appId;

    /** In-focus display option. */
    public enum m { Notification }

    /** Log level. */
    public enum j { ERROR }

    /** Notification opened handler. */
    public interface k {
    }

    /** Notification received handler. */
    public interface l {
    }

    /** Init builder. */
    public static class f {
        public Context a;
        public k b;
        public l c_4;
        /** Unsubscribe when notifications are disabled. */
        public boolean f;
        /** Display option set. */
        public boolean h;
        /** Display option. */
        public m i;

        f(Context context) {
            a = context;
        }
    }

    /** startInit. */
    public static f d(Context context) {
        return new f(context);
    }

    /** The current init builder, or a new one. */
    public static f i() {
        if (B == null) {
            B = new f(null);
        }
        return B;
    }

    /** Log. */
    public static void a(j level, String message, Throwable throwable) {
        Log.e("OneSignal", message, throwable);
    }

    /** init. */
    public static void a(Context context, String googleProjectNumber, String appId) {
        initContext = context;
        h0.googleProjectNumber = googleProjectNumber;
        h0.appId = appId;
    }
}
