package c.d.b.b.a;

/** Stand-in for Mobile Ads' VideoOptions (minified). */
public class l {
    public final boolean a;

    public l(a_2 builder, Object unused) {
        this.a = builder.a;
    }

    /** VideoOptions.Builder; {@code a} is startMuted. */
    public static class a_2 {
        public boolean a = true;
    }
}
