/*
 * Receives AdColony's reward callback after a rewarded ad is watched. If rewards are enabled, it
 * reports "5" through the Home activity; otherwise it starts an AdColonyRewardTimer that shows the
 * coins dialog after a short delay.
 */
package com.evrario.creditsk.Utils;

import android.app.Activity;
import android.util.Log;

import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.evrario.creditsk.Activity.Home;
import com.evrario.creditsk.Activity.SharedUtilsHolder;

class AdColonyRewardHandler implements AdColonyRewardListener {
    final Activity activity;

    AdColonyRewardHandler(RewardedVideoManager manager, Activity hostActivity) {
        activity = hostActivity;
    }

    @Override
    public void onReward(AdColonyReward adColonyReward) {
        // Reports with the source tag "Adcolony". The host must be a Home, or the cast throws
        // ClassCastException.
        if (SharedUtilsHolder.sharedUtils.getAdRewardEnabled().equals("true")) {
            if (!App.isVpnActive()){
                ((Home) activity).reportAdReward("5","Video Ad Reward (Adcolony)","Adcolony");
            }
        } else {

            new AdColonyRewardTimer(this, 1500, 1000).start();
        }
        Log.d("RewardVideoAdListener", "onReward");
    }
}
