package c.d.b.b.h.a;

import c.d.b.b.a.n.j;

/** Stand-in for Mobile Ads' UnifiedNativeAd implementation (minified); the stand-in never fills one. */
public class d3 extends j {
    /** The app icon. */
    public g1 c_4;
    /**
     * Never assigned in this stub, so every getter returns null, unlike the SDK, which returns the
     * loaded ad's assets.
     */
    private String advertiser, body, callToAction, headline, price, store;
    private Double starRating;

    @Override
    public void a() {
        c_4 = null;
    }

    @Override
    public String b() {
        return advertiser;
    }

    @Override
    public String c() {
        return body;
    }

    @Override
    public String d() {
        return callToAction;
    }

    @Override
    public String e() {
        return headline;
    }

    @Override
    public String f() {
        return price;
    }

    @Override
    public Double g() {
        return starRating;
    }

    @Override
    public String h() {
        return store;
    }

    @Override
    public void i() {
    }
}
