package c.d.b.b.h.a;

import android.graphics.drawable.Drawable;

/** Stand-in for Mobile Ads' native ad image (minified). */
public class g1 {
    public Drawable b_4;
}
