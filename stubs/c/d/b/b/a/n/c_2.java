package c.d.b.b.a.n;

import c.d.b.b.a.l;

/** Stand-in for Mobile Ads' NativeAdOptions (minified). */
public class c_2 {
    public final l a;

    public c_2(a_2 builder) {
        this.a = builder.e;
    }

    /** NativeAdOptions.Builder; {@code e} is the video options. */
    public static class a_2 {
        public l e;

        /** build. */
        public c_2 a() {
            return new c_2(this);
        }
    }
}
