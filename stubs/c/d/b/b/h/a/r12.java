package c.d.b.b.h.a;

/** Stand-in for Mobile Ads' client singletons (minified): {@code j.b} makes native ad loader builders. */
public class r12 {
    public static final r12 j = new r12();

    public final g12 b = new g12();
}
