package c.d.b.b.h.a;

import android.content.Context;

import c.d.b.b.a.t.b_2;

/** Stand-in for Mobile Ads' MobileAds singleton (minified). */
public class x32 {
    private static final x32 b = new x32();

    public static x32 a() {
        return b;
    }

    /** getRewardedVideoAdInstance: a new rewarded video ad. */
    public b_2 a(Context context) {
        return new cf();
    }
}
