package c.d.b.b.a;

import c.d.b.b.h.a.b42;

/** Stand-in for Mobile Ads' AdRequest (minified): holds the request's targeting data. */
public class d_2 {
    public final b42 a;

    public d_2(a_2 builder) {
        this.a = builder.a;
    }

    /** AdRequest.Builder. */
    public static class a_2 {
        public final b42 a = new b42();

        /** build. */
        public d_2 a() {
            return new d_2(this);
        }
    }
}
