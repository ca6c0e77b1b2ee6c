/*
 * Runs a tap-the-black-tile game on a 4x4 grid of buttons against a countdown, then reports the
 * score to a server. onCreate binds the grid, draws the first target and starts the timer, and
 * each tap goes through onClick. A hit adds 5 points and starts a new round; a wrong tap or the
 * timer running out pauses the clock and offers a continue paid for with an interstitial from the
 * network chosen in showAdByProvider. A failure passes from Facebook or StartApp to Unity, and
 * back and forth between Unity and AppLovin MAX, and every network's close callback restarts the
 * timer from timeLeftMillis and redraws the target. When continues run out or the player declines,
 * submitScore sends an encrypted payload unless a VPN is active, and AdManager.showInterstitial
 * takes over; onResume shows a suspension dialog on a VPN, an unsafe device or root.
 */
package com.evrario.creditsk.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import app.fragment.LoadingIndicator;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import app.prefs.PrefsFile;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.scottyab.rootbeer.RootBeer;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AdManager;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.BannerAdHelper;
import com.evrario.creditsk.Utils.DeviceChecker;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.SaltGenerator;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all 16 grid buttons, the Unity Ads listener and the AppLovin MAX
 * interstitial listener, so the ad callbacks below work directly on this activity's game state.
 */
public class PianoActivity extends AppCompatActivity implements View.OnClickListener, IUnityAdsExtendedListener, MaxAdListener {
    static {
        // Loads the native library behind getMethod once, when the class is first loaded, before
        // any instance can call fetchMethodName.
        System.loadLibrary("keys");
    }

    /**
     * A new instance is built on every showApplovinAd call, and onAdLoaded reads this field, so it
     * always refers to the most recent load.
     */
    private MaxInterstitialAd maxInterstitialAd;

    /**
     * Grid buttons are named by row then column, and targetIndex maps buttonRC to (R-1)*4+C; for
     * example button23 is (2-1)*4+3 = 7 and button44 is 16.
     */
    Button button11;
    Button button12;
    Button button13;
    Button button14;
    Button button21;
    Button button22;
    Button button23;
    Button button24;
    Button button31;
    Button button32;
    Button button33;
    Button button34;
    Button button41;
    Button button42;
    Button button43;
    Button button44;

    /**
     * timeText shows the whole seconds left on the timer, and scoreText shows the score after each
     * hit.
     */
    TextView timeText;
    TextView scoreText;

    /**
     * Stays null until startTimer first runs, and cancelCountDown checks for null, so cancelling
     * before the first start does nothing.
     */
    CountDownTimer countDownTimer = null;
    RootBeer rootBeer;
    FirebaseAuth firebaseAuth;

    /**
     * Receives control with "yes" on back, when the player declines a continue, and when continues
     * run out.
     */
    private AdManager adController;
    /**
     * Holds the last target so that startRound never lights the same tile twice in a row; it is 0
     * only before the first round.
     */
    int previousTargetIndex;
    /**
     * Current target tile, from 1 to 16 in the row-major mapping above, and compared against the
     * tapped button in onClick.
     */
    int targetIndex;
    /**
     * Text written onto the black target tile, which is the score at the moment the tile was
     * drawn.
     */
    String buttonText;
    /**
     * fcmToken is read once in onCreate, and gameId comes from the launching Intent's game_id
     * extra, so gameId is null if that extra is absent; both are sent unchanged with the score.
     */
    String fcmToken;
    String gameId;
    /**
     * Score kept as a decimal string, and every change parses it, adds to it and formats it back;
     * for example "15" becomes "20" on a hit.
     */
    String score = "0";

    Random random = new Random();

    /**
     * Remaining play time in milliseconds, 100000 giving 100 seconds at the start. onTick
     * overwrites it, so a cancelled timer resumes where it stopped, and a time-over continue adds
     * 30000 to it.
     */
    private long timeLeftMillis = 100000;
    MediaPlayer rightSound;
    MediaPlayer wrongSound;

    /**
     * Continues bought after the timer ended; handleTimeOver offers another only while this is
     * below 3, so at most three are allowed.
     */
    int timeOverAdCount = 0;

    /**
     * Spinner shown by showAdByProvider and dismissed when an ad appears or closes.
     */
    public LoadingIndicator loadingIndicator;

    /**
     * Tag of the continue being paid for, "game" or "time", set by showUnityAd and showApplovinAd
     * so their callbacks can read it. Any value other than "game" is treated as a time continue.
     */
    String pendingAdTag;

    /**
     * Continues bought after wrong taps. Misses 1 to 5 each get the dialog and, if confirmed,
     * raise this to 5, so miss 6 goes straight to submitScore.
     */
    int gameOverAdCount = 0;
    /**
     * Assigned inside showStartAppAd after loadAd has started, used by onReceiveAd, and replaced
     * on each call.
     */
    AdDisplayListener startAppDisplayListener;


    /**
     * Loads a StartApp interstitial and shows it once received; a failed load or a failed display
     * hands the same tag to showUnityAd.
     */
    private void showStartAppAd(String adTag) {
        StartAppAd startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                loadingIndicator.dismiss();
                startAppAd.showAd(startAppDisplayListener);
                Log.i("StartAppAd", "Receive");

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                showUnityAd(adTag);
                Log.i("StartAppAd", "failed");

            }
        });
        // The load reports back later on the main thread; onReceiveAd shows the ad with this listener.
        startAppDisplayListener = new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                loadingIndicator.dismiss();
                // A "game" continue resumes with the time left at the wrong tap. Any other tag
                // adds 30000 ms first, so 400 ms left becomes 30400 and the clock restarts at 30.
                if (adTag.equals("game")) {
                    // Clears the red wrong tile; refreshTargetButton then repaints the unchanged
                    // target black.
                    resetButtonColors();
                    startTimer();
                    refreshTargetButton();
                } else {
                    // Must come before startTimer, which reads timeLeftMillis only when it builds
                    // the timer.
                    timeLeftMillis += 30000;
                    resetButtonColors();
                    startTimer();
                    refreshTargetButton();

                }
                Log.i("StartAppAd", "Hide");

            }

            @Override
            public void adDisplayed(Ad ad) {
                Log.i("StartAppAd", "show");
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                showUnityAd(adTag);
                Log.i("StartAppAd", "failed to show");
            }

            @Override
            public void adClicked(Ad ad) {

            }
        };

    }


    /**
     * Whitens all 16 tiles but leaves their text, so the target keeps its number until it is
     * repainted or cleared by a hit.
     */
    private void resetButtonColors() {
        // Reset the background color of all buttons to their default state
        button11.setBackgroundColor(Color.WHITE); // Set default color
        button12.setBackgroundColor(Color.WHITE);
        button13.setBackgroundColor(Color.WHITE);
        button14.setBackgroundColor(Color.WHITE);
        button21.setBackgroundColor(Color.WHITE);
        button22.setBackgroundColor(Color.WHITE);
        button23.setBackgroundColor(Color.WHITE);
        button24.setBackgroundColor(Color.WHITE);
        button31.setBackgroundColor(Color.WHITE);
        button32.setBackgroundColor(Color.WHITE);
        button33.setBackgroundColor(Color.WHITE);
        button34.setBackgroundColor(Color.WHITE);
        button41.setBackgroundColor(Color.WHITE);
        button42.setBackgroundColor(Color.WHITE);
        button43.setBackgroundColor(Color.WHITE);
        button44.setBackgroundColor(Color.WHITE);
    }

    /**
     * Runs on a wrong tap after the red tile is painted. It stops the clock first so no time runs
     * out while the dialog or ad is up; timeLeftMillis keeps the remainder for the resume.
     */
    private void handleGameOver() {
        cancelCountDown();
        if (gameOverAdCount < 5) {
            showGameOverDialog();
        } else {
            // Out of continues: the score is posted only when no VPN is detected, and AdManager
            // receives "yes" in either case.
            if (!App.isVpnActive()) submitScore();
            adController.showInterstitial("yes");
        }
    }

    /**
     * Offers a 30-second continue after the timer ends. The dialog is not cancelable, so the
     * player must pick one of its two buttons.
     */
    private void showTimeOverDialog() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("Time Over");
        pDialog.setContentText("Your Score is " + score + " watch a ad to continue");
        pDialog.setConfirmText("Watch AD");
        pDialog.setCancelText("Cancle");
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // The continue is counted on confirm, before any ad has loaded.
                timeOverAdCount++;
                // The tag "time" makes the ad close callbacks add 30000 ms before restarting the
                // timer.
                showAdByProvider("time");
            }
        });

        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // Declining ends the game: the score is posted unless a VPN is active, then the
                // interstitial call follows.
                if (!App.isVpnActive()) submitScore();
                sDialog.dismiss();
                adController.showInterstitial("yes");
            }
        });
        pDialog.show();
    }

    /**
     * Must run before startRound or resetButtonColors, which write to these fields; every button
     * routes its taps to onClick.
     */
    private void bindButtons() {
        button11 = findViewById(R.id.btn11);
        button11.setOnClickListener(this);

        button12 = findViewById(R.id.btn12);
        button12.setOnClickListener(this);

        button13 = findViewById(R.id.btn13);
        button13.setOnClickListener(this);

        button14 = findViewById(R.id.btn14);
        button14.setOnClickListener(this);

        button21 = findViewById(R.id.btn21);
        button21.setOnClickListener(this);

        button22 = findViewById(R.id.btn22);
        button22.setOnClickListener(this);

        button23 = findViewById(R.id.btn23);
        button23.setOnClickListener(this);

        button24 = findViewById(R.id.btn24);
        button24.setOnClickListener(this);

        button31 = findViewById(R.id.btn31);
        button31.setOnClickListener(this);

        button32 = findViewById(R.id.btn32);
        button32.setOnClickListener(this);

        button33 = findViewById(R.id.btn33);
        button33.setOnClickListener(this);

        button34 = findViewById(R.id.btn34);
        button34.setOnClickListener(this);

        button41 = findViewById(R.id.btn41);
        button41.setOnClickListener(this);

        button42 = findViewById(R.id.btn42);
        button42.setOnClickListener(this);

        button43 = findViewById(R.id.btn43);
        button43.setOnClickListener(this);

        button44 = findViewById(R.id.btn44);
        button44.setOnClickListener(this);


    }

    /**
     * Picks a new target that differs from the last one and draws it.
     */
    private void startRound() {
        previousTargetIndex = targetIndex;

        // nextInt(16) yields 0 to 15, so adding 1 gives 1 to 16, one value per grid tile.
        targetIndex = random.nextInt(16) + 1; // Random index between 1 and 16


        // Draws again until the value differs, and each retry repeats with chance 1/16. On the
        // first call previousTargetIndex is 0, which is outside the range, so no retry happens.
        while (targetIndex == previousTargetIndex) {
            targetIndex = random.nextInt(16) + 1; // Random index between 1 and 16
        }

        // Parses and reformats the score; a non-numeric value would throw NumberFormatException
        // here.
        score = Integer.toString(Integer.parseInt(score));


        // True only on the call from onCreate, since every other call follows a hit that has
        // already added 5.
        if (score.equals("0")) {

            showZeroTarget();


        } else {
            refreshTargetButton();
        }


    }

    /**
     * Draws the target tile black with "0", using the same index mapping as refreshTargetButton.
     */
    private void showZeroTarget() {
        buttonText = "0";
        // An index outside 1 to 16 matches no case, and then no tile is drawn.
        switch (targetIndex) {
            case 1:
                button11.setBackgroundColor(Color.BLACK);
                button11.setText(buttonText);
                break;

            case 2:
                button12.setBackgroundColor(Color.BLACK);
                button12.setText(buttonText);
                break;

            case 3:
                button13.setBackgroundColor(Color.BLACK);
                button13.setText(buttonText);
                break;

            case 4:
                button14.setBackgroundColor(Color.BLACK);
                button14.setText(buttonText);
                break;

            case 5:
                button21.setBackgroundColor(Color.BLACK);
                button21.setText(buttonText);
                break;

            case 6:
                button22.setBackgroundColor(Color.BLACK);
                button22.setText(buttonText);
                break;

            case 7:
                button23.setBackgroundColor(Color.BLACK);
                button23.setText(buttonText);
                break;

            case 8:
                button24.setBackgroundColor(Color.BLACK);
                button24.setText(buttonText);
                break;

            case 9:
                button31.setBackgroundColor(Color.BLACK);
                button31.setText(buttonText);
                break;

            case 10:
                button32.setBackgroundColor(Color.BLACK);
                button32.setText(buttonText);
                break;

            case 11:
                button33.setBackgroundColor(Color.BLACK);
                button33.setText(buttonText);
                break;

            case 12:
                button34.setBackgroundColor(Color.BLACK);
                button34.setText(buttonText);
                break;

            case 13:
                button41.setBackgroundColor(Color.BLACK);
                button41.setText(buttonText);
                break;

            case 14:
                button42.setBackgroundColor(Color.BLACK);
                button42.setText(buttonText);
                break;

            case 15:
                button43.setBackgroundColor(Color.BLACK);
                button43.setText(buttonText);
                break;

            case 16:
                button44.setBackgroundColor(Color.BLACK);
                button44.setText(buttonText);
                break;


        }

    }

    /**
     * Called from the timer's onFinish, after the clock is already at zero. Up to three continues
     * are offered, then the score is posted unless a VPN is active and AdManager takes over.
     */
    private void handleTimeOver() {
        cancelCountDown();
        if (timeOverAdCount < 3) {
            showTimeOverDialog();
        } else {
            if (!App.isVpnActive()) submitScore();
            adController.showInterstitial("yes");
        }
    }


    /**
     * Records the tag for onUnityAdsFinish, then shows the "interstitial" placement if it is
     * ready. If the SDK is not initialized, the request goes to AppLovin and Unity initialization
     * starts with this activity as listener. If it is initialized but not ready, the request also
     * goes to AppLovin.
     */
    public void showUnityAd(String adTag) {
        pendingAdTag = adTag;

        if (!UnityAds.isInitialized()) {
            Log.d("Unity_Ads", "SDK Not Initialized");
            showApplovinAd(adTag);
            // Initialization starts after the hand-off, so this request is served by AppLovin and
            // not by Unity.
            UnityAds.initialize(this, "UNITY_GAME_ID", this, false);
        } else {
            if (UnityAds.isReady("interstitial")) {
                // Registers this activity so that onUnityAdsStart and onUnityAdsFinish fire for
                // this show; onCreate initialized the SDK with a null listener.
                UnityAds.setListener(this);
                UnityAds.show(this, "interstitial");
                loadingIndicator.dismiss();
            } else {
                Log.d("Unity_Ads", "Failed To Load");
                showApplovinAd(adTag);
            }
        }
    }

    /**
     * Stops the current timer without running onFinish; timeLeftMillis keeps the last tick's value
     * for the next startTimer.
     */
    void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Paints the target tile black and writes the current score on it. It draws every round after
     * the first, and after every continue it redraws the same target.
     */
    void refreshTargetButton() {
        score = Integer.toString(Integer.parseInt(score));
        buttonText = score;
        switch (targetIndex) {
            case 1:
                button11.setBackgroundColor(Color.BLACK);
                button11.setText(buttonText);
                break;

            case 2:
                button12.setBackgroundColor(Color.BLACK);
                button12.setText(buttonText);
                break;

            case 3:
                button13.setBackgroundColor(Color.BLACK);
                button13.setText(buttonText);
                break;

            case 4:
                button14.setBackgroundColor(Color.BLACK);
                button14.setText(buttonText);
                break;

            case 5:
                button21.setBackgroundColor(Color.BLACK);
                button21.setText(buttonText);
                break;

            case 6:
                button22.setBackgroundColor(Color.BLACK);
                button22.setText(buttonText);
                break;

            case 7:
                button23.setBackgroundColor(Color.BLACK);
                button23.setText(buttonText);
                break;

            case 8:
                button24.setBackgroundColor(Color.BLACK);
                button24.setText(buttonText);
                break;

            case 9:
                button31.setBackgroundColor(Color.BLACK);
                button31.setText(buttonText);
                break;

            case 10:
                button32.setBackgroundColor(Color.BLACK);
                button32.setText(buttonText);
                break;

            case 11:
                button33.setBackgroundColor(Color.BLACK);
                button33.setText(buttonText);
                break;

            case 12:
                button34.setBackgroundColor(Color.BLACK);
                button34.setText(buttonText);
                break;

            case 13:
                button41.setBackgroundColor(Color.BLACK);
                button41.setText(buttonText);
                break;

            case 14:
                button42.setBackgroundColor(Color.BLACK);
                button42.setText(buttonText);
                break;

            case 15:
                button43.setBackgroundColor(Color.BLACK);
                button43.setText(buttonText);
                break;

            case 16:
                button44.setBackgroundColor(Color.BLACK);
                button44.setText(buttonText);
                break;


        }

    }


    /**
     * Offers a continue after a wrong tap. Confirming spends one of five and loads an ad tagged
     * "game", which resumes with the same remaining time.
     */
    void showGameOverDialog() {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("Game Over");
        pDialog.setContentText("Your Score is " + score + " watch a ad to continue");
        pDialog.setConfirmText("Watch AD");
        pDialog.setCancelText("Cancle");
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // Counted on confirm, before the ad loads, as on the time-over path.
                gameOverAdCount++;
                showAdByProvider("game");
            }
        });

        pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                if (!App.isVpnActive()) submitScore();
                sDialog.dismiss();
                adController.showInterstitial("yes");
            }
        });
        pDialog.show();
    }

    // Implemented in the native "keys" library
    private static native String getMethod();

    /**
     * Static wrapper around the native getMethod; submitScore sends its result as method_name.
     */
    private static String fetchMethodName() {
        return getMethod();
    }

    /**
     * Sends the encrypted score data to the server
     */
    public void submitScore() {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson jBuilder = new Gson();
        // Starts from the fields Gson serializes from a new SaltGenerator, so those fields are
        // sent together with the ones added below.
        JsonObject jmap = (JsonObject) jBuilder.toJsonTree(new SaltGenerator());
        jmap.addProperty("method_name", fetchMethodName());
        jmap.addProperty("score", score);
        jmap.addProperty("token", fcmToken);
        jmap.addProperty("x_auth_token", AuthTokenProvider.getToken());
        jmap.addProperty("game_id", gameId);
        jmap.addProperty("game", "piano");
        jmap.addProperty("Value", App.getVersionCode(this));
        // Needs a signed-in Firebase user, because getCurrentUser returns null when nobody is
        // signed in and getUid would then throw.
        jmap.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());
        jmap.addProperty("geo", App.getInstance().getCountry());
        // Only the output of SaltGenerator.encryptString is sent, as the single form field "data".
        params.put("data", SaltGenerator.encryptString(jmap.toString()));
        // The first argument is the request URL, taken from Javaaescipher.decryptData(). The post
        // is asynchronous, so its handlers run after submitScore has returned.
        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.d("Response", new String(bytes));
                String res = new String(bytes);
                try {
                    String msg;
                    JSONObject data = new JSONObject(res);
                    // Expects an object holding an ANDROID_REWARDS_APP array. A missing key or a
                    // malformed body raises JSONException, which is caught and printed, and the
                    // player sees nothing.
                    JSONArray array = data.getJSONArray("ANDROID_REWARDS_APP");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject obj = array.getJSONObject(j);

                        msg = obj.getString("msg");
                        String success = obj.getString("success");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Reached on network or HTTP failure; by then the caller has already handed off to
                // AdManager, so only a toast appears.
                Toast.makeText(PianoActivity.this, "Your score could not be sent", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds a new CountDownTimer from timeLeftMillis with one-second ticks and starts it. The
     * value is read once here, so later changes do not affect the running timer.
     */
    void startTimer() {
        countDownTimer = new CountDownTimer(timeLeftMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 99600 ms shows "Time- 99".
                timeText.setText("Time- " + millisUntilFinished / 1000);
                // Saved on each tick so that cancelCountDown followed by startTimer resumes from
                // the last tick instead of the full 100 seconds.
                timeLeftMillis = millisUntilFinished;

            }

            @Override
            public void onFinish() {
                // Opens the continue dialog or ends the game; the label is then set to 0 because
                // the last tick may have shown 1.
                handleTimeOver();

                timeText.setText("Time- 0");
            }
        };
        countDownTimer.start();
    }

    /**
     * This is used to show user suspend
     */

    public void showSuspendedDialog() {
        // Stores suspend=yes in a private prefs file named "suspend" before the dialog appears, so
        // the flag is written even if OK is never pressed.
        PrefsFile prefsFile = new PrefsFile(this, "suspend", Context.MODE_PRIVATE);
        prefsFile.put("suspend", "yes");
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("Account suspend!");
        pDialog.setContentText("Using VPN/Proxy may block your account, Turn off VPN/Proxy.");
        pDialog.setConfirmText(getString(R.string.ok));
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                // On OK the clock stops, the user is signed out of Firebase and the activity
                // closes; no score is submitted on this path.
                cancelCountDown();
                firebaseAuth.signOut();
                finish();
            }
        });
        pDialog.show();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        // The MAX interstitial is on screen, so the spinner is hidden.
        loadingIndicator.dismiss();

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Resumes after a MAX interstitial using the tag saved by showApplovinAd. The time path
        // adds 30 s before the timer is rebuilt; it has no resetButtonColors call because a
        // time-over paints no tile red.
        if (pendingAdTag.equals("game")) {
            resetButtonColors();
            startTimer();
            refreshTargetButton();
        } else {
            timeLeftMillis += 30000;
            startTimer();
            refreshTargetButton();
        }

    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.d("Applovin_max", "Failed To Load" + error);
        // Falls back to Unity with the saved tag; if Unity cannot show, showUnityAd sends the
        // request back to AppLovin.
        showUnityAd(pendingAdTag);

    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        // Shows the ad as soon as the load completes, because the paused game is waiting on it.
        if (maxInterstitialAd.isReady()) {
            maxInterstitialAd.showAd();
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the activity by itself; it stops the clock
        // and leaves the next step to AdManager.
        cancelCountDown();
        adController.showInterstitial("yes");

    }

    @Override
    public void onClick(View v) {
        // Each case compares the tapped tile with targetIndex using the row-major mapping, so
        // btn32 checks 10. A hit leaves the timer running and starts a new round, while a miss
        // whitens every tile, marks the tapped one red and calls handleGameOver.
        switch (v.getId()) {
            case R.id.btn11: {
                if (targetIndex == 1) {
                    rightSound.start();
                    // Whitens and empties the hit tile before startRound draws the next target,
                    // which is never this same tile.
                    button11.setBackgroundColor(Color.WHITE); // Set default color
                    button11.setText("");
                    // Adds 5 points, so "35" becomes "40".
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    // Reset before painting red so that only the tapped tile is red; the target
                    // turns white but keeps its number.
                    resetButtonColors();
                    button11.setBackgroundColor(Color.RED); // Set wrong color

                    handleGameOver();
                }
                break;
            }
            case R.id.btn12: {
                if (targetIndex == 2) {
                    rightSound.start();
                    button12.setBackgroundColor(Color.WHITE); // Set default color
                    button12.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button12.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }

            case R.id.btn13: {
                if (targetIndex == 3) {
                    rightSound.start();
                    button13.setBackgroundColor(Color.WHITE); // Set default color
                    button13.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button13.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }

            case R.id.btn14: {
                if (targetIndex == 4) {
                    rightSound.start();
                    button14.setBackgroundColor(Color.WHITE); // Set default color
                    button14.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button14.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }

            case R.id.btn21: {
                if (targetIndex == 5) {
                    rightSound.start();
                    button21.setBackgroundColor(Color.WHITE); // Set default color
                    button21.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button21.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }

            case R.id.btn22: {
                if (targetIndex == 6) {
                    rightSound.start();
                    button22.setBackgroundColor(Color.WHITE); // Set default color
                    button22.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button22.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }
            case R.id.btn23: {
                if (targetIndex == 7) {
                    rightSound.start();
                    button23.setBackgroundColor(Color.WHITE); // Set default color
                    button23.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button23.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }
            case R.id.btn24: {
                if (targetIndex == 8) {
                    rightSound.start();
                    button24.setBackgroundColor(Color.WHITE); // Set default color
                    button24.setText("");

                    score = Integer.toString(Integer.parseInt(score) + 5);

                    scoreText.setText("Score- " + score);
                    startRound();

                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button24.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }
            case R.id.btn31: {
                if (targetIndex == 9) {
                    rightSound.start();
                    button31.setBackgroundColor(Color.WHITE); // Set default color
                    button31.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button31.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }
            case R.id.btn32: {
                if (targetIndex == 10) {
                    rightSound.start();
                    button32.setBackgroundColor(Color.WHITE); // Set default color
                    button32.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button32.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }
            case R.id.btn33: {
                if (targetIndex == 11) {
                    rightSound.start();

                    button33.setBackgroundColor(Color.WHITE); // Set default color
                    button33.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button33.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }
            case R.id.btn34: {
                if (targetIndex == 12) {
                    rightSound.start();
                    button34.setBackgroundColor(Color.WHITE); // Set default color
                    button34.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button34.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }
            case R.id.btn41: {
                if (targetIndex == 13) {
                    rightSound.start();
                    button41.setBackgroundColor(Color.WHITE); // Set default color
                    button41.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button41.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }
            case R.id.btn42: {
                if (targetIndex == 14) {
                    rightSound.start();
                    button42.setBackgroundColor(Color.WHITE); // Set default color
                    button42.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button42.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }
            case R.id.btn43: {
                if (targetIndex == 15) {
                    rightSound.start();
                    button43.setBackgroundColor(Color.WHITE); // Set default color
                    button43.setText("");
                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);
                    startRound();
                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button43.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }
            case R.id.btn44: {
                if (targetIndex == 16) {
                    rightSound.start();
                    button44.setBackgroundColor(Color.WHITE); // Set default color
                    button44.setText("");

                    score = Integer.toString(Integer.parseInt(score) + 5);
                    scoreText.setText("Score- " + score);

                    startRound();

                } else {
                    wrongSound.start();
                    resetButtonColors();
                    button44.setBackgroundColor(Color.RED); // Set wrong color
                    handleGameOver();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindButtons and the findViewById calls below.
        setContentView(R.layout.piano);
        adController = new AdManager(this);
        firebaseAuth = FirebaseAuth.getInstance();
        rootBeer = new RootBeer(this);
        // Starts Unity initialization early with no listener; showUnityAd registers one when it
        // shows an ad.
        UnityAds.initialize(this, "UNITY_GAME_ID", null, false);
        StartAppSDK.init(this, "STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();
        AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
        // Created before any ad request, because showAdByProvider shows it and the ad callbacks
        // dismiss it.
        loadingIndicator = new LoadingIndicator(PianoActivity.this, false);

        gameId = getIntent().getStringExtra("game_id");
        // Both players are released in onDestroy.
        rightSound = MediaPlayer.create(this, R.raw.right);
        wrongSound = MediaPlayer.create(this, R.raw.wrong);
        LinearLayout adContainer = findViewById(R.id.adView);
        BannerAdHelper bannerAdHelper = new BannerAdHelper(this, adContainer);
        bannerAdHelper.loadBanner();
        // Read once here; this value is what submitScore sends.
        fcmToken = FirebaseInstanceId.getInstance().getToken();

        timeText = findViewById(R.id.txt_time);
        scoreText = findViewById(R.id.txt_score);

        // Order matters: the buttons must exist before startRound paints a target, and timeText
        // must be bound before startTimer's first tick writes to it.
        bindButtons();
        startRound();
        startTimer();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The checks are tried in order, VPN then unsafe device then root, and stop at the first
        // match, so one resume opens at most one suspension dialog.
        if (App.isVpnActive()) {
            showSuspendedDialog();
        } else if (DeviceChecker.isDeviceUnsafe()) {
            showSuspendedDialog();

        } else {

            if (rootBeer.isRooted()) {
                showSuspendedDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees both sound players, which cannot be started again after this.
        rightSound.release();
        wrongSound.release();
    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {
        // The Unity ad has begun, so the spinner is hidden.
        loadingIndicator.dismiss();
    }

    @Override
    public void onUnityAdsClick(String s) {

    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        // Runs for any FinishState, so a skipped ad grants the continue just like a completed one.
        if (pendingAdTag.equals("game")) {
            resetButtonColors();
            startTimer();
            refreshTargetButton();
        } else {
            timeLeftMillis += 30000;
            startTimer();
            refreshTargetButton();
        }
        loadingIndicator.dismiss();

    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        // Only logs the error; this callback starts no other network.
        Log.d("Unity_Ads", "Failed");
    }

    /**
     * Builds a Facebook interstitial for the unit id from shared settings and starts loading it.
     * onAdLoaded shows the ad, onInterstitialDismissed resumes the game, and a load error hands
     * the tag to showUnityAd. This path reads adTag directly and never sets pendingAdTag.
     */
    public void showFacebookAd(String adTag) {

        InterstitialAd interstitialAd = new InterstitialAd(this, SharedUtilsHolder.sharedUtils.getFacebookInterstitialId());
// Create the load config with the listener attached
        InterstitialAd.InterstitialLoadAdConfig loadConfig = interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                loadingIndicator.dismiss();

                Log.e("fb_ad", "Interstitial ad displayed.");

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // The same resume rule as the other networks: "game" keeps the remaining time, and
                // any other tag adds 30000 ms first.
                if (adTag.equals("game")) {
                    resetButtonColors();
                    startTimer();
                    refreshTargetButton();
                } else {
                    timeLeftMillis += 30000;
                    startTimer();
                    refreshTargetButton();

                }
                Log.e("fb_ad", "Interstitial ad dismissed.");

            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
// Interstitial ad failed to load, fall back to Unity
                showUnityAd(adTag);
                Log.e("fb_ad", "Interstitial ad failed to load: " + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.d("fb_ad", "Interstitial ad is loaded and ready to be displayed!");
// Show the ad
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
        }).build();
// Load the interstitial ad
        interstitialAd.loadAd(loadConfig);

    }

    /**
     * Entry point for every continue. It shows the spinner, then dispatches on the configured
     * network name, and any name not listed goes to Unity.
     */
    public void showAdByProvider(String adTag) {
        loadingIndicator.show();
        // A string switch throws NullPointerException if getAdNetwork returns null.
        switch (SharedUtilsHolder.sharedUtils.getAdNetwork()) {
            case "facebook":
                showFacebookAd(adTag);
                break;
            case "unity":
                showUnityAd(adTag);
                break;
            case "startapp":
                showStartAppAd(adTag);
                break;
            case "applovin_max":
                showApplovinAd(adTag);
                break;
            default:
                showUnityAd(adTag);
        }
    }

    /**
     * Saves the tag for onAdHidden and onAdLoadFailed, builds a new MAX interstitial with this
     * activity as its listener and starts a load; the ad is shown from onAdLoaded.
     */
    public void showApplovinAd(String adTag) {
        pendingAdTag = adTag;

        maxInterstitialAd = new MaxInterstitialAd("MAX_AD_UNIT_ID", this);
        maxInterstitialAd.setListener(this);

        maxInterstitialAd.loadAd();

    }
}
