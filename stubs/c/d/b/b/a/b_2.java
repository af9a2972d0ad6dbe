package c.d.b.b.a;

/** Stand-in for Mobile Ads' AdListener (minified): the ad events an app may override. */
public abstract class b_2 {
    /** onAdClosed. */
    public void a() {
    }

    /** onAdFailedToLoad, with the SDK's error code (3: no fill). */
    public void a(int errorCode) {
    }

    /** onAdLoaded. */
    public void d() {
    }
}
