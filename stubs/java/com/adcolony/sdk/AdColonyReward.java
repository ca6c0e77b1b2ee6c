/* Stand-in for AdColony's AdColonyReward: the reward passed to AdColonyRewardListener.onReward. */
package com.adcolony.sdk;

public class AdColonyReward {

    AdColonyReward() {
    }
}
