/* Stand-in for AppLovin's AppLovinInterstitialAdDialog: ready unless AppLovinSdk.noFill is set. Showing
   draws nothing, and with no display listener set there is nobody to report to. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {

    AppLovinInterstitialAdDialog() {
    }

    public boolean isAdReadyToDisplay() {
        return !AppLovinSdk.noFill;
    }

    public void showAndRender(AppLovinAd ad) {
    }
}
