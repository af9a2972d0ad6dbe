package d.a.a.a;

/** Stand-in for Fabric's Kit (minified). */
public abstract class l {
}
