// Stand-in for AdMob's rewarded video listener.
package com.google.android.gms.ads.reward;

/**
 * Only two callbacks here; AdMob's listener declares more.
 */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdClosed();
}
