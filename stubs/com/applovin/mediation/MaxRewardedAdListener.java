/*
 * Stand-in for AppLovin MAX (the served versions do not fit the code's calls): a plain ad SDK
 * with no network behind it.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
