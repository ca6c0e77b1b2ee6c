/* Stand-in for AppLovin's AppLovinAdService: every loadNextAd fills (adReceived), or reports
   failedToReceiveAd(204, no fill) while AppLovinSdk.noFill is set, on the main looper. */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AppLovinSdk.noFill) {
                listener.failedToReceiveAd(204);
            } else {
                listener.adReceived(new AppLovinAd() { });
            }
        });
    }
}
