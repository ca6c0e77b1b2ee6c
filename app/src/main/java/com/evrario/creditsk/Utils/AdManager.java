/*
 * Shows one full-screen interstitial ad per request. It picks the ad network from a shared
 * configuration string and moves on to another network whenever a load or display fails. The
 * fallback order runs AdMob to IronSource to Facebook to Unity to AppLovin MAX to plain AppLovin,
 * and StartApp also falls back to MAX. A single loading indicator covers the whole attempt, and
 * `currentPlacement` carries the request's placement to callbacks that have no access to it. Every
 * successful or final path ends in `onAdClosed`, which either finishes the activity or hides the
 * indicator. Two static helpers apply a right-to-left layout and check network connectivity.
 */
package com.evrario.creditsk.Utils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.evrario.creditsk.Activity.Home;
import com.evrario.creditsk.R;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.services.core.properties.ClientProperties;

/**
 * The instance itself is registered as the Unity Ads and MAX listener, so those callbacks receive
 * no placement and read `currentPlacement` instead.
 */
public class AdManager implements IUnityAdsExtendedListener, MaxAdListener {
    public String loginPrefKey = "pref_login";
    public String emailPrefKey = "userEmail";
    public String userNamePrefKey = "userName";
    public SharedPreferences loginPrefs;
    /**
     * Shown once in `showInterstitial` and dismissed by whichever network displays an ad or ends
     * the chain, so it stays up across fallbacks.
     */
    public app.fragment.LoadingIndicator loadingIndicator;
    /**
     * Written by `showInterstitial` and `loadMaxAd` and read by the StartApp, Unity and MAX
     * callbacks. A new request made before an earlier one finishes overwrites the placement those
     * callbacks act on.
     */
    public String currentPlacement;
    private AppCompatActivity activity;
    /**
     * Per-instance flag, so `IronSource.init` runs at most once for each `AdManager`.
     */
    private boolean ironSourceInitialized;
    private InterstitialAd admobInterstitial;
    private AppLovinAd loadedAppLovinAd;
    /**
     * Replaced on every `loadMaxAd` call and destroyed in the hidden and failure callbacks, so it
     * refers only to the most recent MAX request.
     */
    private MaxInterstitialAd maxInterstitial;
    private AdDisplayListener startAppDisplayListener;

    @SuppressLint("CommitPrefEdits")
    public AdManager(Activity activity) {
        // The cast requires an `AppCompatActivity`; any other `Activity` throws
        // `ClassCastException` here.
        this.activity = (AppCompatActivity) activity;
        // Both constructors open the same private preferences file named "login".
        loginPrefs = activity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        loadingIndicator = new app.fragment.LoadingIndicator(this.activity, false);
        loginPrefs.edit();

    }

    @SuppressLint("CommitPrefEdits")
    public AdManager(Home activity) {
        this.activity = activity;
        loadingIndicator = new app.fragment.LoadingIndicator(this.activity, false);
        loginPrefs = activity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        loginPrefs.edit();
    }

    /**
     * Initialises StartApp, turns off its splash, then loads and shows an ad. A failed load or a
     * failed display goes to MAX, and the callbacks use `currentPlacement`.
     */
    private void loadStartAppAd(String placement) {


        StartAppAd startAppAd = new StartAppAd(activity);
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();


        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad arg0) {
                loadingIndicator.dismiss();
                // Dismisses the indicator before showing, since the ad covers the screen from here
                // on.
                startAppAd.showAd(startAppDisplayListener);
                Log.i("StartAppAd", "Receive");
            }

            @Override
            public void onFailedToReceiveAd(Ad arg0) {
                // Load failure falls back to AppLovin MAX.
                loadMaxAd(currentPlacement);
                Log.i("StartAppAd", "failed");
            }


        });


        // The load reports back later on the main thread; onReceiveAd shows the ad with this listener.
        startAppDisplayListener = new AdDisplayListener() {

            @Override
            public void adHidden(Ad ad) {
                // Closing the StartApp ad completes the request the same way as every other
                // network.
                onAdClosed(currentPlacement);
                Log.i("StartAppAd", "Hide");
            }

            @Override
            public void adDisplayed(Ad ad) {
                Log.i("StartAppAd", "show");
            }

            @Override
            public void adClicked(Ad ad) {

            }

            @Override
            public void adNotDisplayed(Ad ad) {
                // Display failure takes the same MAX fallback as a load failure.
                loadMaxAd(currentPlacement);
                Log.i("StartAppAd", "failed to show");
            }
        };
    }

    /**
     * Creates a new Facebook interstitial for each call, using the unit ID from the shared
     * configuration. The ad is shown as soon as it loads and destroyed on dismissal or error. This
     * method captures `placement` directly instead of reading `currentPlacement`.
     */
    public void loadFacebookAd(String placement) {

        com.facebook.ads.InterstitialAd interstitialAd =
                new com.facebook.ads.InterstitialAd(activity, com.evrario.creditsk.Activity.SharedUtilsHolder.sharedUtils.getFacebookInterstitialId());

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                // The indicator is hidden on display, not on load, so it stays up until the ad is
                // actually on screen.
                loadingIndicator.dismiss();
                Log.e("fb_ad", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                onAdClosed(placement);
                // The ad object is used once; destroying it after `onAdClosed` releases it, and
                // the next request builds a new one.
                interstitialAd.destroy();
                Log.e("fb_ad", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                interstitialAd.destroy();
                // Any Facebook error, whether during load or display, moves the request on to
                // Unity.
                loadUnityAd(placement);
                Log.e("fb_ad", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.d("fb_ad", "Interstitial ad is loaded and ready to be displayed!");
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.d("fb_ad", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.d("fb_ad", "Interstitial ad impression logged!");
            }


        };

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build());
    }


    // Shows an interstitial from the ad network configured for the app.
    public void showInterstitial(String placement) {

        // Shown before choosing a network so that one indicator spans every fallback step of this
        // request.
        loadingIndicator.show();
        currentPlacement = placement;
        // Passes an empty array, so no data processing option is set for Facebook requests.
        AdSettings.setDataProcessingOptions(new String[]{});
        // Selects the first network. For example, "admob" tries AdMob, then on successive failures
        // IronSource, Facebook, Unity, MAX and finally AppLovin.
        switch (com.evrario.creditsk.Activity.SharedUtilsHolder.sharedUtils.getAdNetwork()) {

            case "facebook":

                loadFacebookAd(placement);

                break;

            case "unity":

                loadUnityAd(placement);

                break;

            case "iron":

                loadIronSourceAd(placement);

                break;

            case "applovin":

                loadAppLovinAd(placement);

                break;

            case "applovin_max":

                loadMaxAd(placement);

                break;
            case "startapp":

                loadStartAppAd(placement);

                break;

            case "admob":

                loadAdMobAd(placement);

                break;

            // Any value not listed above starts with Facebook.
            default:
                loadFacebookAd(placement);

        }
    }

    /**
     * Loads an IronSource interstitial and shows it as soon as it is ready. A load or show failure
     * falls back to Facebook.
     */
    public void loadIronSourceAd(String placement) {

        if (!ironSourceInitialized) {

            ironSourceInitialized = true;
            IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        }

        IronSource.loadInterstitial();

        // The listener is replaced on each call so that it captures this call's `placement`.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                loadingIndicator.dismiss();
                // Shows using the fixed IronSource placement name "DefaultInterstitial", not the
                // request's placement.
                IronSource.showInterstitial("DefaultInterstitial");
            }

            @Override
            public void onInterstitialAdLoadFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError) {
                loadFacebookAd(placement);
                Log.e("iron_ad", "Interstitial failed." + ironSourceError);
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError) {
                // A show failure takes the same Facebook fallback as a load failure.
                loadFacebookAd(placement);
                Log.e("iron_ad", "Interstitial." + ironSourceError);
            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdClosed() {
                onAdClosed(placement);
            }
        });

    }

    // Finishes the activity for the "yes" placement, otherwise hides the loading indicator.
    public void onAdClosed(String placement) {
        // `placement` must be non-null because `equals` is called on it. The value "yes" means the
        // activity finishes once the ad ends; any other value leaves the activity open.
        if (placement.equals("yes")) {
            activity.finish();
        } else {
            if (loadingIndicator != null) {
                loadingIndicator.dismiss();
            }
        }
    }

    /**
     * Unity shows only when the SDK is initialised and the "interstitial" placement is ready.
     * Otherwise this request goes to MAX with `currentPlacement`.
     */
    public void loadUnityAd(String placement) {
        if (!UnityAds.isInitialized()) {

            Log.d("Unity_Ads", "SDK Not Initialized");
            // The current request is handed to MAX first, then initialisation starts so that a
            // later request can use Unity.
            loadMaxAd(currentPlacement);
            UnityAds.initialize(activity, com.evrario.creditsk.Activity.SharedUtilsHolder.sharedUtils.getUnityGameId(), this, false);
        } else {
            if (UnityAds.isReady("interstitial")) {
                UnityAds.setListener(this);
                // The ad is shown before the indicator is dismissed; `onUnityAdsStart` and
                // `onUnityAdsFinish` also dismiss it.
                UnityAds.show(activity, "interstitial");
                loadingIndicator.dismiss();
            } else {
                Log.d("Unity_Ads", "Failed To Load");
                loadMaxAd(currentPlacement);
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        loadingIndicator.dismiss();
        // Destroys the failed MAX ad, then falls back to plain AppLovin, the last network in the
        // chain.
        maxInterstitial.destroy();
        loadAppLovinAd(currentPlacement);
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        onAdClosed(currentPlacement);
        // Destroyed after closing; the next `loadMaxAd` creates a new instance.
        maxInterstitial.destroy();
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.d("Applovin", "errorCode- " + error);
        loadingIndicator.dismiss();
        maxInterstitial.destroy();
        // Load failure takes the same AppLovin fallback as a display failure.
        loadAppLovinAd(currentPlacement);
    }

    @Override
    public void onAdLoaded(final MaxAd ad) {
        Log.d("Applovin", "Loaded");
        loadingIndicator.dismiss();
        // The ad is shown only if MAX reports it ready; otherwise nothing is shown, and the
        // indicator has already been dismissed.
        if (maxInterstitial.isReady()) {
            maxInterstitial.showAd();
        }
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }

    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String placementId) {
        loadingIndicator.dismiss();
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        loadingIndicator.dismiss();
        // Called for every finish state, whether completed, skipped or errored, so each one
        // completes the request.
        onAdClosed(currentPlacement);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
        // Any Unity error during a request moves it on to MAX.
        loadMaxAd(currentPlacement);
        Log.d("Unity_Ads", "Failed");
    }

    @Override
    public void onUnityAdsClick(String placementId) {

    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

    }

    /**
     * Last step of every fallback chain. Whether an ad is received or not, the request ends in
     * `onAdClosed`, and no other network is tried.
     */
    public void loadAppLovinAd(String placement) {
        AdSettings.setDataProcessingOptions(new String[]{});
        // Initialises the SDK with the application context taken from Unity's client properties,
        // not from `activity`.
        AppLovinSdk.initializeSdk(ClientProperties.getApplicationContext());
        AppLovinSdk.getInstance(activity).getAdService().loadNextAd(
                AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(final AppLovinAd ad) {
                        loadedAppLovinAd = ad;
                        final AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(
                                AppLovinSdk.getInstance(activity), ClientProperties.getApplicationContext());

                        // When the dialog is not ready, the request ends as a failed load does:
                        // this is the end of the fallback chain.
                        if (interstitialAd.isAdReadyToDisplay()) {
                            interstitialAd.showAndRender(loadedAppLovinAd);
                            loadingIndicator.dismiss();
                            // `onAdClosed` runs as soon as `showAndRender` returns, with no
                            // separate dismissal callback.
                            onAdClosed(placement);
                        } else {
                            loadingIndicator.dismiss();
                            onAdClosed(placement);
                        }
                    }

                    @Override
                    public void failedToReceiveAd(final int errorCode) {
                        loadingIndicator.dismiss();
                        // A failed AppLovin load ends the request without showing any ad.
                        onAdClosed(placement);
                    }
                });
    }

    public void loadMaxAd(String placement) {
        // Set here as well because MAX is also reached directly as a fallback. Its callbacks read
        // this field, not the parameter.
        currentPlacement = placement;
        AppLovinSdk.getInstance(activity).setMediationProvider(AppLovinMediationProvider.MAX);
        // The initialisation callback is empty; `loadAd` below is called without waiting for it to
        // finish.
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });

        maxInterstitial = new MaxInterstitialAd("YOUR_MAX_AD_UNIT_ID", activity);
        // Routes load, display and hide events to this instance's `MaxAdListener` methods.
        maxInterstitial.setListener(this);

        maxInterstitial.loadAd();
    }

    public static void applyRtlLayout(Window window, AppCompatActivity activity) {
        // RTL is applied only when the `isRTL` string resource equals "true" and the device runs
        // API 17 or later, where `setLayoutDirection` exists.
        if (activity.getResources().getString(R.string.isRTL).equals("true"))
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
    }

    public static boolean isNetworkAvailable(AppCompatActivity activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, and also when a network exists but is not
        // connected.
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    /**
     * Loads an AdMob interstitial using the unit ID from the shared configuration and shows it on
     * load. A load failure falls back to IronSource.
     */
    public void loadAdMobAd(String placement) {
        // The initialisation listener is empty and the load below does not wait for it.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        final FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onAdClosed(placement);
                Log.d("TAG", "The ad was dismissed.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared once shown, so a displayed ad is never reused; each request loads a new
                // one.
                admobInterstitial = null;
                Log.d("TAG", "The ad was shown.");
            }
        };

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, com.evrario.creditsk.Activity.SharedUtilsHolder.sharedUtils.getAdmobInterstitialId(), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        admobInterstitial = interstitialAd;
                        loadingIndicator.dismiss();
                        // The field was assigned on the line just above; if it is null, the ad is
                        // neither shown nor sent to a fallback.
                        if (admobInterstitial != null) {
                            admobInterstitial.setFullScreenContentCallback(fullScreenCallback);
                            admobInterstitial.show(activity);
                        } else {
                            Log.d("TAG", "The interstitial ad wasn't ready yet.");
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // AdMob load failure continues the chain at IronSource with the same
                        // placement.
                        loadIronSourceAd(placement);
                        admobInterstitial = null;
                    }
                });
    }


}
