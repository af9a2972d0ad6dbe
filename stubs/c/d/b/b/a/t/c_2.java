package c.d.b.b.a.t;

import c.d.b.b.h.a.ze;

/** Stand-in for Mobile Ads' RewardedVideoAdListener (minified). */
public interface c_2 {
    /** onRewarded. */
    void a(ze rewardItem);

    /** onRewardedVideoAdFailedToLoad, with the SDK's error code (3: no fill). */
    void b(int errorCode);

    /** onRewardedVideoAdClosed. */
    void w();

    /** onRewardedVideoAdLeftApplication. */
    void x();

    /** onRewardedVideoAdOpened. */
    void y();

    /** onRewardedVideoAdLoaded. */
    void z();

    /** onRewardedVideoStarted. */
    void l();

    /** onRewardedVideoCompleted. */
    void m();
}
