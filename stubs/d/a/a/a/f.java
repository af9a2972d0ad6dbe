package d.a.a.a;

import android.content.Context;

/** Stand-in for Fabric (minified): records the kits it is started with. */
public class f {
    public static f singleton;
    public final Context context;
    public final l[] kits;

    f(Context context, l[] kits) {
        this.context = context;
        this.kits = kits;
    }

    /** with: starts Fabric with the given kits. */
    public static f a(Context context, l... kits) {
        singleton = new f(context, kits);
        return singleton;
    }
}
