package c.d.b.b.h.a;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import c.d.b.b.a.b_2;

/** Stand-in for Mobile Ads' interstitial internals (minified): nothing is ever filled, so loads report "no fill" (3). */
public class f42 {
    public String a;
    public b_2 b;

    /** loadAd: like the SDK, the failure reaches the listener on the main looper after this call returns. */
    public void a(b42 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (b != null) {
                b.a(3);
            }
        });
    }

    /** isLoaded. */
    public boolean b() {
        return false;
    }

    /** show: there is never an ad to show. */
    public void c() {
        Log.w("Ads", "The interstitial has not loaded: " + a);
    }
}
