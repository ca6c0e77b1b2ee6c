/*
 * Shows one rewarded video per loadRewardedVideo call, picking the ad network named in the shared
 * settings and falling back to another network when a load fails or nothing is available.
 * Facebook, AdColony, IronSource and StartApp failures lead to showUnityAd. A Unity SDK that is
 * uninitialized, unready or in error leads to loadApplovinAd, and an AppLovin load failure leads
 * to initStartApp. One loading indicator is shared by every attempt: it is shown at the start and
 * dismissed by the loaded, opened or started callbacks and by two failure callbacks. Each
 * completion callback applies the same reward rule through the host activity, which must be a
 * Home.
 */
package com.evrario.creditsk.Utils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.evrario.creditsk.Activity.SharedUtilsHolder;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.evrario.creditsk.Activity.Home;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.PlayerMetaData;
import com.unity3d.services.core.properties.ClientProperties;

/**
 * Acts as its own Unity and AppLovin listener, so those callbacks run on this instance. The other
 * networks use anonymous listeners or the package-private handler classes.
 */
public class RewardedVideoManager implements IUnityAdsExtendedListener, MaxRewardedAdListener {

    /**
     * Host activity, passed to every SDK call and cast to Home wherever a reward is reported.
     */
    private Activity activity;
    /**
     * A single indicator reused across every attempt and fallback; only loadRewardedVideo shows
     * it.
     */
    private app.fragment.LoadingIndicator progressDialog;
    /**
     * The most recent Facebook ad created by initFacebook, replaced on each call.
     */
    public RewardedVideoAd rewardedVideoAd;
    private AdColonyInterstitialListener adColonyInterstitialListener;
    /**
     * Kept in a field so that the re-request in onExpiring uses the same options as the first
     * request.
     */
    private AdColonyAdOptions adColonyAdOptions;
    private MaxRewardedAd Rewarded_ad;
    FirebaseAuth auth;
    /**
     * Limits IronSource.init to once per manager; later initIron calls only register the user and
     * listener again.
     */
    private boolean ironInitialized = false;

    /**
     * Starts Unity initialization at construction, with test mode off, so Unity may already be
     * ready when showUnityAd runs later. This instance receives the Unity callbacks.
     */
    public RewardedVideoManager(Activity hostActivity) {
        activity = hostActivity;
        progressDialog = new app.fragment.LoadingIndicator(activity, false);
        UnityAds.initialize(activity, SharedUtilsHolder.sharedUtils.getUnityGameId(), this, false);

    }

    /**
     * Configures AdColony with the signed-in user's uid and GDPR settings, registers the reward
     * handler, and requests an interstitial that is shown as soon as it fills. Needs a signed-in
     * Firebase user, because getCurrentUser() is dereferenced directly.
     */
    private void initAdColony() {
        auth = FirebaseAuth.getInstance();
        AdColonyAppOptions appOptions = new AdColonyAppOptions()
                .setUserID(auth.getCurrentUser().getUid())
                .setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true)
                .setPrivacyConsentString(AdColonyAppOptions.GDPR, "1")
                .setKeepScreenOn(true);

        // Runs on every initAdColony call, not only the first.
        AdColony.configure(activity, appOptions, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

        /* Optionally populate an AdColonyUserMetadata object with granular data for ad targeting. */

        AdColonyUserMetadata metadata = new AdColonyUserMetadata()

                .setUserAge(26)

                .setUserEducation("bachelors_degree")

                .setUserGender("male");


        adColonyAdOptions =  new AdColonyAdOptions()

                .enableConfirmationDialog(false)

                .enableResultsDialog(false)

                .setUserMetadata(metadata);

        // Rewards arrive through this handler. The interstitial listener below only shows the ad
        // or falls back.
        AdColonyRewardListener adColonyRewardListener = new AdColonyRewardHandler(this, activity);

        AdColony.setRewardListener(adColonyRewardListener);

        adColonyInterstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                // An expiring ad triggers a fresh request with this same listener, so the new fill
                // is also shown by onRequestFilled.
                AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", this, adColonyAdOptions);
                Log.d("RewardVideoAdListener", "onExpiring");
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                progressDialog.dismiss();
                Log.d("RewardVideoAdListener", "onOpened");
            }

            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                progressDialog.dismiss();
                // Shown as soon as the request fills; there is no separate show step.
                ad.show();
                Log.d("RewardVideoAdListener", "onRequestFilled");
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // No fill hands off to Unity, which may in turn fall back to AppLovin.
                showUnityAd();
                Log.d("RewardVideoAdListener", "onRequestNotFilled");
            }
        };

        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", adColonyInterstitialListener, adColonyAdOptions);
    }

    /**
     * Initializes IronSource once, registers the user's email, and registers a listener that shows
     * the default placement as soon as a video becomes available. Needs a non-null current
     * Firebase user.
     */
    private void initIron() {
        auth = FirebaseAuth.getInstance();
        if (!ironInitialized) {
            ironInitialized = true;
            IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);
        }
        IronSource.shouldTrackNetworkState(activity,true);
        IronSource.setUserId(auth.getCurrentUser().getEmail());
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean isAvailable) {
                // Shows on the availability callback rather than after an explicit load. An
                // unavailable report sends the request to Unity instead.
                if (isAvailable) {
                    progressDialog.dismiss();
                    IronSource.showRewardedVideo("DefaultRewardedVideo");
                } else {
                    showUnityAd();
                    Log.e("iron_ad", "RewardedVideoAd Not available.");
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {


                // Reward rule shared by every network: only the exact string "true" reports 5
                // through Home, unless App.isVpnActive() holds, in which case nothing happens.
                // Any other value shows the coins dialog instead. A null flag throws
                // NullPointerException.
                if (SharedUtilsHolder.sharedUtils.getAdRewardEnabled().equals("true")) {
                    // Reports with the source tag "Fb", the same tag that the Facebook, Unity and
                    // AppLovin callbacks use.
                    if (!App.isVpnActive()){
                        ((Home) activity).reportAdReward("5","Video Ads Reward (Iron)","Fb");
                    }
                } else {

                    // onFinish runs once, about 1500 ms after start; the 1000 ms ticks do nothing.
                    new CountDownTimer(1500, 1000) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            ((Home) activity).showCoinsReceivedDialog();

                        }

                    }.start();
                }

            }

            @Override
            public void onRewardedVideoAdShowFailed(com.ironsource.mediationsdk.logger.IronSourceError ironSourceError) {
                // A failed show also hands off to Unity.
                showUnityAd();
                Log.e("iron_ad", "RewardedVideoAd." + ironSourceError);
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }
        });
    }


    /**
     * Creates a new Facebook rewarded ad for the configured placement id, loads it, and shows it
     * from onAdLoaded. A load error falls back to Unity.
     */
    private void initFacebook() {
        rewardedVideoAd = new RewardedVideoAd(activity, SharedUtilsHolder.sharedUtils.getFacebookRewardedAdId());
        // The listener captures this local, so it shows and rewards the ad loaded here even if a
        // later call replaces the field first.
        final RewardedVideoAd finalRewardedVideoAd = rewardedVideoAd;
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("Fb_Ads", "Error: " + adError.getErrorMessage());
                showUnityAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                progressDialog.dismiss();
                finalRewardedVideoAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.d("Fb_Ads", "Rewarded video ad closed!");
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d("Fb_Ads", "Rewarded video completed!");

                // Same reward rule as the IronSource callback, with the "Facebook" description.
                if (SharedUtilsHolder.sharedUtils.getAdRewardEnabled().equals("true")) {
                    if (!App.isVpnActive()){
                        ((Home) activity).reportAdReward("5","Video Ads Reward (Facebook)","Fb");
                    }
                } else {

                    // Same 1500 ms delay before the coins dialog.
                    new CountDownTimer(1500, 1000) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            ((Home) activity).showCoinsReceivedDialog();

                        }

                    }.start();
                }
            }
        };
        finalRewardedVideoAd.loadAd(finalRewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build());
    }

    /**
     * Initializes StartApp on every call, loads a rewarded video and shows it when it is received;
     * a failure falls back to Unity. The reward comes from StartAppVideoHandler, not from this
     * load listener.
     */
    private void initStartApp() {

        final StartAppAd startAppAd = new StartAppAd(activity);
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {

            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad arg0) {
                progressDialog.dismiss();
                startAppAd.showAd();

            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad arg0) {
                // Also reached through onAdLoadFailed, so an AppLovin failure can lead through
                // StartApp back to Unity.
                showUnityAd();
                Log.i("StartAppAd", "failed");
            }


        });

        VideoListener videoListener = new StartAppVideoHandler(this, activity);

        startAppAd.setVideoListener(videoListener);
    }

    /**
     * Shows the "rewardedVideo" Unity placement when it is ready. Results come back through the
     * IUnityAdsExtendedListener methods on this instance.
     */
    public void showUnityAd() {
        // Falls back to AppLovin while Unity is not initialized or not ready
        if (!UnityAds.isInitialized()) {
            Log.d("Unity_Ads", "SDK Not Initialized");
            // Initialization is started again but not awaited. This request goes to AppLovin, and
            // a later call may find Unity ready.
            UnityAds.initialize(activity, SharedUtilsHolder.sharedUtils.getUnityGameId(), this, false);
            loadApplovinAd();
        } else {
            if (UnityAds.isReady("rewardedVideo")) {
                // Needs a signed-in Firebase user; the user's email is committed as the server id
                // before the ad is shown.
                auth = FirebaseAuth.getInstance();
                // Registers this instance as the listener again before each show.
                UnityAds.setListener(this);
                PlayerMetaData playerMetaData = new PlayerMetaData(ClientProperties.getApplicationContext());
                playerMetaData.setServerId(auth.getCurrentUser().getEmail());
                playerMetaData.commit();
                UnityAds.show(activity, "rewardedVideo");
            } else {
                Log.d("Unity_Ads", "Failed To Load");
                loadApplovinAd();
            }

        }
    }

    @Override
    public void onUnityAdsReady(String s) {
        Log.d("Unity_Ads", "Ready");
    }

    @Override
    public void onUnityAdsStart(String s) {
        Log.d("Unity_Ads", "Start");
        // The indicator stays up until Unity playback actually starts.
        progressDialog.dismiss();
    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        Log.d("RewardVideoAdListener", "onUnityAdsFinish: ");
        // Only COMPLETED reaches the reward rule; SKIPPED and any other state give nothing.
        if (finishState == UnityAds.FinishState.COMPLETED) {
            if (SharedUtilsHolder.sharedUtils.getAdRewardEnabled().equals("true")) {
                if (!App.isVpnActive()){
                    ((Home) activity).reportAdReward("5","Video Ads Reward (Unity)","Fb");
                }
            } else {
                // Same 1500 ms delay before the coins dialog as the other networks.
                new CountDownTimer(1500, 1000) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        ((Home) activity).showCoinsReceivedDialog();

                    }

                }.start();
            }
        } else if (finishState == UnityAds.FinishState.SKIPPED) {
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        Log.d("Unity_Ads", "Error: " + unityAdsError);
        // Hides the indicator before handing off, so the AppLovin fallback loads without it
        // showing.
        progressDialog.dismiss();
        loadApplovinAd();
    }

    @Override
    public void onUnityAdsClick(String s) {
        Log.d("RewardVideoAdListener", "onUnityAdsClick: ");
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState t1) {
        Log.d("Unity_Ads", "onUnityAdsPlacementStateChanged");
    }

    /**
     * Entry point for one rewarded video. progressDialog.show() runs before any network is contacted.
     */
    public void loadRewardedVideo() {
        progressDialog.show();
        // A null network string throws NullPointerException here, and any unknown value behaves
        // like "applovin".
        switch (SharedUtilsHolder.sharedUtils.getRewardedAdNetwork()) {
            case "facebook":
                initFacebook();
                break;
            case "unity":
                showUnityAd();
                break;
            case "startapp":
                initStartApp();
                break;
            case "iron":
                initIron();
                break;
            case "adcolony":
                initAdColony();
                break;
            case "applovin":
                loadApplovinAd();
                break;
            default:
                loadApplovinAd();
        }
    }

    /**
     * Loads the rewarded ad unit for this activity, tags it with the user's email, and shows it
     * from onAdLoaded. Needs a signed-in Firebase user.
     */
    public void loadApplovinAd() {
        auth = FirebaseAuth.getInstance();
        Rewarded_ad = MaxRewardedAd.getInstance("YOUR_APPLOVIN_AD_UNIT_ID", activity);
        AppLovinSdk.getInstance(activity).setUserIdentifier(auth.getCurrentUser().getEmail());
        Rewarded_ad.setListener(this);
        Rewarded_ad.loadAd();

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.d("Applovin_Ads","Loaded");
        // Shows only if the ad reports ready; otherwise nothing more happens for this request.
        if(Rewarded_ad.isReady()) {
            Rewarded_ad.showAd();
        }
    }

    @Override
    public void onAdLoadFailed(String advertisementUnitId, MaxError error) {
        Log.d("Applovin_Ads","Error: "+ error);
        // Hands off to StartApp and then hides the indicator; a StartApp failure goes on to Unity.
        initStartApp();
        progressDialog.dismiss();
    }

    @Override
    public void onAdDisplayFailed(MaxAd advertisement, MaxError error) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {
        // For AppLovin the indicator is hidden when the video starts, not when it loads.
        progressDialog.dismiss();
    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    /**
     * The AppLovin reward is applied here rather than in onRewardedVideoCompleted, which is empty.
     * It uses the same rule as the other networks, with the tag "Fb".
     */
    @Override
    public void onUserRewarded(final MaxAd ad, MaxReward reward) {
        if (SharedUtilsHolder.sharedUtils.getAdRewardEnabled().equals("true")) {
            if (!App.isVpnActive()){
                ((Home) activity).reportAdReward("5","Video Ads Reward (Applovin)","Fb");
            }
        } else {

            // onFinish fires once, about 1500 ms after start.
            new CountDownTimer(1500, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    ((Home) activity).showCoinsReceivedDialog();

                }

            }.start();
        }
    }
}
