/*
 * Callbacks for a rewarded video adapter's load, click, impression logging, show, dismiss, reward,
 * error and video completion. Every callback except onLoggingImpression receives the adapter
 * involved.
 */
package app.core;

import com.facebook.ads.AdError;

public interface RewardedVideoListener {
    void onAdLoaded(RewardedVideoAdapter rewardedVideoAdUnit);

    void onAdClicked(RewardedVideoAdapter rewardedVideoAdUnit);

    void onLoggingImpression();

    void onAdShown(RewardedVideoAdapter adAdapter);

    void onAdDismissed(RewardedVideoAdapter adAdapter);

    void onRewardEarned(RewardedVideoAdapter rewardedVideoAdUnit);

    void onError(RewardedVideoAdapter rewardedVideoAdUnit, AdError error);

    void onVideoComplete(final RewardedVideoAdapter rewardedVideoAdUnit) ;
}
