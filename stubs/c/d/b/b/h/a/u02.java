package c.d.b.b.h.a;

import c.d.b.b.a.b_2;

/** Stand-in for Mobile Ads' AdListener wrapper (minified). */
public class u02 {
    public final b_2 a;

    public u02(b_2 listener) {
        this.a = listener;
    }
}
