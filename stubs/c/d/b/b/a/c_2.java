package c.d.b.b.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.d.b.b.h.a.y12;

/** Stand-in for Mobile Ads' AdLoader (minified): nothing is ever filled, so every load reports "no fill" (3). */
public class c_2 {
    private final y12 builder;

    public c_2(Context context, y12 builder) {
        this.builder = builder;
    }

    /** loadAd: like the SDK, the failure reaches the ad listener on the main looper after this call returns. */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.c != null) {
                builder.c.a.a(3);
            }
        });
    }

    /** loadAds: one "no fill" for the whole request, as the SDK reports it. */
    public void a(d_2 request, int count) {
        a(request);
    }
}
