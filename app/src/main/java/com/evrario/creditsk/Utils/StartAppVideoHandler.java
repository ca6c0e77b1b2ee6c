/*
 * Receives StartApp's video-completed callback. If rewards are enabled and no VPN is active, it
 * reports "5" through the Home activity. If rewards are not enabled, it starts a
 * StartAppVideoTimer that shows the coins dialog after a delay.
 */
package com.evrario.creditsk.Utils;

import android.app.Activity;
import android.util.Log;

import com.evrario.creditsk.Activity.Home;
import com.evrario.creditsk.Activity.SharedUtilsHolder;
import com.startapp.sdk.adsbase.VideoListener;

class StartAppVideoHandler implements VideoListener {
    final Activity activity;

    StartAppVideoHandler(RewardedVideoManager manager, Activity hostActivity) {
        activity = hostActivity;
    }

    @Override
    public void onVideoCompleted() {
        // Reports with the source tag "StartApp". The host activity must be a Home for the cast to
        // succeed.
        if (SharedUtilsHolder.sharedUtils.getAdRewardEnabled().equals("true")) {
            if (!App.isVpnActive()) {
                ((Home) activity).reportAdReward("5", "Video Ads Reward (StartApp)", "StartApp");
            }
        } else {

            // The timer reads the activity back through this handler.
            new StartAppVideoTimer(this, 1500, 1000).start();
        }
        Log.i("StartAppAd", "watched");
    }
}
