/* Stand-in for Facebook Audience Network's RewardedVideoAdListener: load results plus completion and close. */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
