/*
 * Runs a timed scratch card. The "coins" preferences hold a remaining-scratch count and a UTC
 * unlock time, and these decide whether the card, a countdown or a limit message shows. onCreate
 * reads both values, draws a prize of 1 to 5 coins and starts a once-a-second countdown on the
 * shared handler, which shows the card once the unlock time has passed. Revealing the card stores
 * one fewer scratch and opens a win dialog, whose OK button posts the prize through submitReward.
 * A successful reply stores the next unlock time and restarts the countdown, while onResume
 * repeats the VPN, device and root checks each time the screen comes back.
 */
package com.evrario.creditsk.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.firebase.auth.FirebaseAuth;
import com.scottyab.rootbeer.RootBeer;
import com.sdsmdg.tastytoast.TastyToast;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AdManager;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.BannerAdHelper;
import com.evrario.creditsk.Utils.DeviceChecker;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.SaltGenerator;

import app.prefs.PrefsFile;
import app.prefs.PrefsReader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scratch extends AppCompatActivity {
    TextView scoreView, timerView, overLimitView, wonAmountView;
    /**
     * scratchesLeft mirrors the stored "scratch_left" text and is reloaded from preferences at
     * several points. winAmount is drawn once in onCreate and reused by both the countdown display
     * and the reward request.
     */
    int scratchesLeft = 0, winAmount;
    /**
     * UTC time text in yyyy-MM-dd HH:mm:ss form, which each countdown tick compares against the
     * current time.
     */
    String nextScratchTime;
    ScratchView scratchView;
    FirebaseAuth firebaseAuth;
    ProgressDialog progressDialog;
    private AdManager appHelper;
    RootBeer rootBeer;
    // Runs the one countdown; startCountdown drops the one before it and onDestroy stops it.
    final Handler handler = new Handler();
    /**
     * Implemented in the native "keys" library loaded below; its result is sent as method_name in
     * each reward request.
     */
    private static native String getMethod();
    static {
        // Runs when the class is first initialised, before getMethod can be called; if the library
        // cannot be loaded, class initialisation fails and the screen cannot start.
        System.loadLibrary("keys");
    }
    private static String fetchMethodName(){
        return getMethod();
    }

    /**
     * The dialog can only be closed through its OK button. That button reloads the count that
     * onRevealed already lowered in preferences, and only then posts the reward, so no request is
     * made until the prize is confirmed.
     */
    void showWinDialog(){
        SweetAlertDialog alert = new SweetAlertDialog(Scratch.this, SweetAlertDialog.SUCCESS_TYPE);
        alert.setTitleText("Coins win");
        alert.setContentText("You've won " + winAmount +" Coins");
        alert.setConfirmText(getString(R.string.ok));
        alert.setCancelable(false);
        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                String scratchText = new PrefsFile(Scratch.this, "coins", Context.MODE_PRIVATE).get("scratch_left", "0");
                if (scratchText == null && TextUtils.isEmpty(scratchText)) {
                    scratchesLeft = 0;
                }else{
                    // Integer.parseInt throws NumberFormatException if the stored text is not a
                    // whole number.
                    scratchesLeft = Integer.parseInt(scratchText);
                }

                scoreView.setText("Left:- " + scratchesLeft);
                // With a VPN active the dialog still closes, but no request is sent, so the stored
                // unlock time stays as it was.
                if (!App.isVpnActive()){
                    submitReward(String.valueOf(winAmount));
                }
                sweetAlertDialog.dismiss();
            }
        });
        alert.show();
    }


    /**
     * Reloads the unlock time on every call, so a time just saved by submitReward takes effect,
     * and then runs one ticking runnable in place of any earlier one.
     */
    void startCountdown(){
        PrefsReader preferences = new PrefsFile(this, "coins", Context.MODE_PRIVATE);
        // The default is an earlier moment, so with no stored time the first tick takes the
        // passed-time branch and shows the card.
        nextScratchTime = preferences.get("scratch_time", "2020-03-30 00:00:00");

        // Clearing all pending messages first stops onCreate, onResume and submitReward from
        // stacking several runnables that would update faster than once a second.
        handler.removeCallbacksAndMessages(null);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reposted before the work is done, so ticking continues every second in both
                // branches, including after the unlock time has passed and after a parse
                // exception.
                handler.postDelayed(this, 1000);
                try {

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //SimpleDateFormat to format time
                    // Stored times are read as UTC, so the remaining time does not depend on the
                    // device's time zone.
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));//setting TimeZone
                    Date endDate = df.parse(nextScratchTime);
                    Date currentDate = new Date();
                    // Once the unlock time has passed, the card, the prize text and the over-limit
                    // label show and the timer hides; this is reapplied on every later tick.
                    if (currentDate.after(endDate)) {
                        //we passed the time now
                        scratchView.setVisibility(View.VISIBLE);
                        overLimitView.setVisibility(View.VISIBLE);
                        timerView.setVisibility(View.GONE);
                        wonAmountView.setVisibility(View.VISIBLE);
                        wonAmountView.setText(String.valueOf(winAmount));
                        return;
                    }

                    // Example: with 1 h 2 min 5 s left, diff is 3,725,000 ms. That gives days 0
                    // and hours 1, leaving 125,000; then minutes 2, leaving 5,000; then seconds 5.
                    long diff = endDate.getTime() - currentDate.getTime(); //Calculating time difference using date

                    long days = diff / (24 * 60 * 60 * 1000);//calculate days

                    diff -= days * (24 * 60 * 60 * 1000);

                    long hours = diff / (60 * 60 * 1000);
                    diff -= hours * (60 * 60 * 1000);

                    long minutes = diff / (60 * 1000);
                    diff -= minutes * (60 * 1000);

                    long seconds = diff / 1000;

                    scratchView.setVisibility(View.GONE);
                    wonAmountView.setVisibility(View.GONE);
                    overLimitView.setVisibility(View.GONE);

                    // Only minutes and seconds are formatted, so the example above reads 02:05.
                    timerView.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
                    timerView.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }





    /**
     * Saves "yes" under "suspend" in its own preferences file, then shows a warning that cannot be
     * cancelled; its OK button signs the user out of Firebase and closes the screen.
     */
    public void showSuspendDialog(){
        new PrefsFile(this, "suspend", Context.MODE_PRIVATE).put("suspend", "yes");
        SweetAlertDialog sweetAlertDialog;
        sweetAlertDialog = new SweetAlertDialog(Scratch.this, SweetAlertDialog.WARNING_TYPE);
        sweetAlertDialog.setTitleText("Your account suspend!");
        sweetAlertDialog.setContentText("Using VPN/Proxy may block your account, Turn off VPN/Proxy.");
        sweetAlertDialog.setConfirmText(getString(R.string.ok));
        sweetAlertDialog.setCancelable(false);
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                firebaseAuth.signOut();
                finish();
            }
        });
        sweetAlertDialog.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onClickBackItem(View view) {
        onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);

        firebaseAuth = FirebaseAuth.getInstance();
        rootBeer = new RootBeer(this);
        appHelper = new AdManager(this);

        scoreView = findViewById(R.id.txt_score);
        timerView = findViewById(R.id.timer);
        overLimitView = findViewById(R.id.txt_overlimit);
        wonAmountView = findViewById(R.id.txt_scratched_money);
        scratchView = findViewById(R.id.scratch_view);
        LinearLayout layout = findViewById(R.id.adView);
        BannerAdHelper bannerAdHelper = new BannerAdHelper(this, layout);
        bannerAdHelper.loadBanner();

        // The count chooses which branch below runs; the unlock time is read again by
        // startCountdown.
        PrefsReader preferences = new PrefsFile(this, "coins", Context.MODE_PRIVATE);
        String scratchText = preferences.get("scratch_left", "0");
        nextScratchTime = preferences.get("scratch_time", "2020-03-30 00:00:00");

        // All card views start hidden, and the first countdown tick, one second later, decides
        // which ones become visible.
        scratchView.setVisibility(View.GONE);
        wonAmountView.setVisibility(View.GONE);
        overLimitView.setVisibility(View.GONE);

        if (scratchText == null && TextUtils.isEmpty(scratchText)){
            scratchesLeft = 0;
        }else {
            scratchesLeft = Integer.parseInt(scratchText);
        }
        if (scratchesLeft > 0){
            Random random = new Random();
            // nextInt(5) returns 0 to 4, so the prize is 1 to 5 coins and stays fixed for this
            // screen instance.
            winAmount = random.nextInt(5) + 1;
            startCountdown();

        }else {
            // With no scratches left, the card stays hidden and no countdown is started from
            // onCreate.
            scratchView.setVisibility(View.GONE);
            wonAmountView.setVisibility(View.GONE);
            overLimitView.setVisibility(View.VISIBLE);
            overLimitView.setText("Limit Over");
            TastyToast.makeText(Scratch.this, "0 Scratch left..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        }

        scratchView.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView sc){
                // Clears whatever part of the card is still covered before the count is lowered.
                sc.reveal();
                // Only preferences are lowered here; scratchesLeft keeps its old value until the
                // dialog's OK button reloads it.
                int remaining = scratchesLeft - 1;
                new PrefsFile(Scratch.this, "coins", Context.MODE_PRIVATE).put("scratch_left",
                        String.valueOf(remaining));
                showWinDialog();
            }
            @Override
            public void onRevealPercentChangedListener(ScratchView sc, float visiblePercent) {
                // Only logs the percentage; the prize logic runs in onRevealed.
                if (visiblePercent >= 0.50) {
                    Log.d("Reveal Percentage", "onRevealPercentChangedListener: " + String.valueOf(visiblePercent));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The checks are chained, so at most one suspend dialog appears per resume, even if
        // several conditions hold.
        if (App.isVpnActive()){
            showSuspendDialog();
        }else if (DeviceChecker.isDeviceUnsafe()==true){
            showSuspendDialog();
        }else if (rootBeer.isRooted()){
            showSuspendDialog();
        }
        // This decision uses the count held before the reload below, that is, the value from
        // onCreate or the last dialog refresh.
        if (scratchesLeft > 0){
            startCountdown();
        }else {
            scratchView.setVisibility(View.GONE);
            wonAmountView.setVisibility(View.GONE);
            overLimitView.setVisibility(View.VISIBLE);
        }

        // Because the reload comes after the countdown decision, a changed count shows in the
        // label now but affects visibility only on the next resume.
        PrefsReader preferences = new PrefsFile(this, "coins", Context.MODE_PRIVATE);
        String scratchText = preferences.get("scratch_left", "0");
        nextScratchTime = preferences.get("scratch_time", "2020-03-30 00:00:00");

        if (scratchText == null && TextUtils.isEmpty(scratchText)){
            scratchesLeft = 0;
        }else {
            scratchesLeft = Integer.parseInt(scratchText);
        }

        scoreView.setText("Left:- " + scratchesLeft);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending tick, so the self-reposting runnable stops once the screen is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts from the fields Gson produces for a new SaltGenerator and adds the method name,
     * points, user, token and version code. The JSON text is encrypted with
     * SaltGenerator.encryptString and posted as the single "data" parameter to the URL returned by
     * Javaaescipher.decryptData. A progress dialog that cannot be cancelled stays up until a
     * callback closes it.
     */
    public void submitReward(final String points) {
        progressDialog = new ProgressDialog(Scratch.this);
        progressDialog.setMessage("loading....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        final JsonObject json = (JsonObject) new Gson()
                .toJsonTree(new SaltGenerator());
        json.addProperty("method_name", fetchMethodName());
        json.addProperty("user_points", points);
        // Requires a signed-in Firebase user; with none, getCurrentUser returns null and these
        // calls throw.
        json.addProperty("email", firebaseAuth.getCurrentUser().getEmail());
        json.addProperty("x_auth_token", AuthTokenProvider.getToken());
        json.addProperty("Value", App.getVersionCode(this));
        json.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());
        params.put("data", SaltGenerator.encryptString(json.toString()));
        // AsyncHttpClient delivers callbacks on the thread that created the handler, here the main
        // thread, so the callbacks can update views directly.
        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response_spin", new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // The reply must contain an ANDROID_REWARDS_APP array whose objects hold
                    // "success" and "date"; a missing key throws JSONException and falls through
                    // to the catch block.
                    JSONArray jsonArray = jsonObject1.getJSONArray("ANDROID_REWARDS_APP");
                    for (int i = 0 ; i < jsonArray.length() ; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String success = jsonObject.getString("success");
                        String nextTime = jsonObject.getString("date");

                        // Only success "1" stores the returned date as the new unlock time and
                        // restarts the countdown so it reads that date; any other value leaves the
                        // old time in place.
                        if (success.equals("1")) {
                            new PrefsFile(Scratch.this, "coins", Context.MODE_PRIVATE).put(
                                    "scratch_time", nextTime);

                            scratchView.setVisibility(View.GONE);
                            timerView.setVisibility(View.VISIBLE);
                            startCountdown();

                            progressDialog.dismiss();
                            appHelper.showInterstitial("no");
                        }
                    }
                    // A second dismiss covers replies with no success entry, and calling dismiss
                    // on a dialog that is already closed has no effect.
                    progressDialog.dismiss();
                }catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the dialog closes; the lowered count stays saved and the unlock
                // time stays unchanged.
                progressDialog.dismiss();
            }
        });
    }
}
