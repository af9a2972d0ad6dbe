package c.d.b.b.h.a;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import c.d.b.b.a.d_2;
import c.d.b.b.a.t.b_2;
import c.d.b.b.a.t.c_2;

/** Stand-in for Mobile Ads' rewarded video ad (minified): nothing is ever filled, so loads report "no fill" (3). */
public class cf implements b_2 {
    private c_2 listener;

    /** loadAd: like the SDK, the failure reaches the listener on the main looper after this call returns. */
    public void a(String adUnitId, d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.b(3);
            }
        });
    }

    /** setRewardedVideoAdListener. */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** isLoaded. */
    public boolean a() {
        return false;
    }

    /** show: there is never an ad to show. */
    public void b() {
        Log.w("Ads", "The rewarded video ad wasn't loaded yet.");
    }
}
