package c.d.b.b.h.a;

/** Stand-in for Mobile Ads' mediation adapter creator (minified); the stand-in has no adapters. */
public class i9 {
}
