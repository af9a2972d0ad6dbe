package c.d.b.b.a.n;

/** Stand-in for Mobile Ads' UnifiedNativeAd (minified): the assets of a filled native ad. */
public abstract class j {
    /** destroy. */
    public abstract void a();

    /** getAdvertiser. */
    public abstract String b();

    /** getBody. */
    public abstract String c();

    /** getCallToAction. */
    public abstract String d();

    /** getHeadline. */
    public abstract String e();

    /** getPrice. */
    public abstract String f();

    /** getStarRating. */
    public abstract Double g();

    /** getStore. */
    public abstract String h();

    /** getVideoController: the stand-in's ads carry no video. */
    public abstract void i();

    /** OnUnifiedNativeAdLoadedListener. */
    public interface b_2 {
        void a(j ad);
    }
}
