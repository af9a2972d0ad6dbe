package c.d.b.b.a;

import android.content.Context;

import c.d.b.b.h.a.f42;

/** Stand-in for Mobile Ads' InterstitialAd (minified): its loads go through {@link #a}, which never fills. */
public class i {
    public final f42 a = new f42();

    public i(Context context) {
    }

    /** setAdUnitId. */
    public void a(String adUnitId) {
        a.a = adUnitId;
    }

    /** setAdListener. */
    public void a(b_2 listener) {
        a.b = listener;
    }
}
