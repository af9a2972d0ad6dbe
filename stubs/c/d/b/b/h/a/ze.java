package c.d.b.b.h.a;

/** Stand-in for Mobile Ads' RewardItem (minified); the stand-in never rewards. */
public class ze {
}
