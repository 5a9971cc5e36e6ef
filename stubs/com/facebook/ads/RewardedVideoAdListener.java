// Stand-in for the Facebook Audience Network SDK's RewardedVideoAdListener (ads are a host not rebuilt here, and no registry serves the SDK).
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
