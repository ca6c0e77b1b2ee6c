/* Stand-in for Facebook Audience Network's InterstitialAdListener: load results plus display and dismissal. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
