package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric: records the kits it is started with. */
public class Fabric {
    public static Fabric singleton;
    public final Context context;
    public final Kit[] kits;

    Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    /** Starts Fabric with the given kits. */
    public static Fabric with(Context context, Kit... kits) {
        // Each call replaces the instance, while Fabric keeps the first one it was started with.
        singleton = new Fabric(context, kits);
        return singleton;
    }
}
