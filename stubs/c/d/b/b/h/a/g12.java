package c.d.b.b.h.a;

import android.content.Context;

/** Stand-in for Mobile Ads' client API (minified): makes native ad loader builders. */
public class g12 {
    public y12 a(Context context, String adUnitId, i9 adapterCreator) {
        return new y12();
    }
}
