package c.c.a;

/** Stand-in for the Crashlytics kit (minified). */
public class a_2 extends d.a.a.a.l {
}
