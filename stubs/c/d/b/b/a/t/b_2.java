package c.d.b.b.a.t;

/** Stand-in for Mobile Ads' RewardedVideoAd (minified); the app reaches it through its implementation cf. */
public interface b_2 {
}
