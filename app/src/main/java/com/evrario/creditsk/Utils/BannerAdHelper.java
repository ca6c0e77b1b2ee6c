/*
 * Shows a banner in the given LinearLayout from one of four ad SDKs and moves to another network
 * when one fails; the network is picked by the name in the shared config. The fallback order is as
 * follows: Facebook failures go to Unity, and Unity errors or an uninitialized Unity go to
 * AppLovin. AppLovin load or display failures go to StartApp, and StartApp failures go back to
 * AppLovin. Each success callback only makes the container visible. The class is itself the
 * AppLovin listener and holds one Unity listener registered with the Unity SDK. The constructor
 * must run first, because it starts Unity initialization and registers that listener.
 */
package com.evrario.creditsk.Utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.evrario.creditsk.Activity.SharedUtilsHolder;
import com.startapp.sdk.ads.banner.BannerListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

public class BannerAdHelper implements MaxAdViewAdListener {
    /**
     * Each network adds its banner view here and sets this layout visible once an ad loads.
     */
    public LinearLayout bannerContainer;
    /**
     * Kept in a field so that loadUnityBanner can register the same listener again before each
     * Unity load.
     */
    private IUnityBannerListener unityListener;

    private Activity activity;

    public class UnityBannerListener implements IUnityBannerListener{

        @Override
        public void onUnityBannerLoaded(String s, View view) {
            // A loaded Unity banner only makes the container visible.
            bannerContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onUnityBannerUnloaded(String s) {
            Log.d("BannerAdHelper","onUnityBannerUnloaded: ");
        }

        @Override
        public void onUnityBannerShow(String s) {
            Log.d("BannerAdHelper","onUnityBannerShow: ");
        }

        @Override
        public void onUnityBannerClick(String s) {
            Log.d("BannerAdHelper","onUnityBannerClick: ");
        }

        @Override
        public void onUnityBannerHide(String s) {
            Log.d("BannerAdHelper","onUnityBannerHide: ");
        }

        @Override
        public void onUnityBannerError(String s) {
            // A Unity error moves on to AppLovin, the next network in the fallback chain.
            loadApplovinBanner();
            Log.d("BannerAdHelper","onUnityBannerError: ");
        }
    }

    public BannerAdHelper(Activity activity, LinearLayout bannerContainer){
        this.activity = activity;
        this.bannerContainer = bannerContainer;

        // initialize unity ads
        UnityAds.initialize(activity,SharedUtilsHolder.sharedUtils.getUnityGameId(),null,false);
        // Registered at construction so that Unity callbacks reach this helper even before
        // loadUnityBanner runs.
        unityListener= new UnityBannerListener();
        UnityBanners.setBannerListener(unityListener);
    }
    private void loadStartAppBanner() {

        // The StartApp SDK is initialized again on every call, with its splash ad turned off,
        // right before the banner is built.
        StartAppSDK.init(activity, "", false);
        StartAppAd.disableSplash();
        com.startapp.sdk.ads.banner.Banner startAppBanner = new com.startapp.sdk.ads.banner.Banner(activity, new BannerListener() {
            @Override
            public void onReceiveAd(View banner) {
                bannerContainer.setVisibility(View.VISIBLE);
                Log.i("StartAppAd_Banner", "Show");
            }

            @Override
            public void onFailedToReceiveAd(View arg0) {
                Log.i("StartAppAd_Banner", "failed");
                // AppLovin's failure handlers call back into loadStartAppBanner, so these two
                // networks hand failures to each other.
                loadApplovinBanner();
            }

            @Override
            public void onClick(View view) {

            }

            @Override
            public void onImpression(View view) {

            }
        });
        // The banner is added before loadAd, and views left by earlier networks are not cleared.
        bannerContainer.addView(startAppBanner);
        startAppBanner.loadAd();


    }

    public void loadBanner(){
        // Sets Facebook's data processing options to an empty list before any network is picked,
        // so the setting is in place whichever banner loads.
        AdSettings.setDataProcessingOptions(new String[]{});
        String mainad=SharedUtilsHolder.sharedUtils.getBannerAdNetwork();
        // Example: "unity" loads Unity, while any other name, such as "admob", falls to the
        // default and loads AppLovin.
        switch (mainad){
            case "facebook":{
                loadFacebookBanner();
                break;
            }
            case "unity":{
                loadUnityBanner();
                break;
            }
            case "applovin":{
                loadApplovinBanner();
                break;
            }
            case "startapp":{
                loadStartAppBanner();
                break;
            }
            default:{
                loadApplovinBanner();
            }
        }
    }

    public void loadApplovinBanner(){
        // Each call creates and adds a new MaxAdView; this helper is its listener, so the onAd
        // callbacks below decide what happens next.
        MaxAdView adView = new MaxAdView( "", activity );
        adView.setListener( this );
        bannerContainer.addView( adView );
        adView.loadAd();
    }

    public void loadFacebookBanner(){

        AdView facebookAdView = new AdView(activity,SharedUtilsHolder.sharedUtils.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
        // Only the Facebook path clears the container first, so its banner replaces whatever is
        // already there.
        bannerContainer.removeAllViews();
         bannerContainer.addView(facebookAdView);
        AdView.AdViewLoadConfigBuilder loadAdConfig =
                facebookAdView
                        .buildLoadAdConfig()
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        Log.d(
                                                "Fb_Banner",
                                                "Error: " + adError.getErrorMessage());
                                        // load next ad

                                        loadUnityBanner();
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Ad is available to display when onAdLoaded is called

                                        bannerContainer.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });

        facebookAdView.loadAd(loadAdConfig.build());
    }

    public void loadUnityBanner(){
        // Unity loads only when its SDK reports it is initialized; otherwise AppLovin fills the
        // slot now and initialization is started again for later Unity requests.
        if (UnityAds.isInitialized()) {
            UnityBanners.setBannerListener(unityListener);
            UnityBanners.setBannerPosition(BannerPosition.CENTER);
            UnityBanners.loadBanner(this.activity,"banner");

        }else {
            loadApplovinBanner();
            UnityAds.initialize(activity,SharedUtilsHolder.sharedUtils.getUnityGameId(),null,false);
        }
    }


    @Override
    public void onAdLoaded(MaxAd ad)
    {
        Log.d("Applovin_Banner","Loaded");
        bannerContainer.setVisibility(View.VISIBLE);
    }
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error)
    {
        // Both a load failure and a display failure of an AppLovin banner move on to StartApp.
        loadStartAppBanner();
    }
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error)
    {
        loadStartAppBanner();
    }


    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }

}
