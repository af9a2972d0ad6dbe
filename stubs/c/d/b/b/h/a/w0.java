package c.d.b.b.h.a;

import c.d.b.b.a.n.c_2;

/** Stand-in for Mobile Ads' native ad options parcel (minified). */
public class w0 {
    public final c_2 a;

    public w0(c_2 options) {
        this.a = options;
    }
}
