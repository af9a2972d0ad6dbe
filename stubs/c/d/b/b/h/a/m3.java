package c.d.b.b.h.a;

import c.d.b.b.a.n.j;

/** Stand-in for Mobile Ads' unified native ad listener wrapper (minified). */
public class m3 {
    public final j.b_2 a;

    public m3(j.b_2 listener) {
        this.a = listener;
    }
}
