package c.d.b.b.b.a.d;

/** Stand-in for GoogleSignInClient's switch map (minified): implementation kind 1 fallback, 2 Play services, 3 none. */
public class i {
    public static final int[] a = {1, 2, 3};
}
