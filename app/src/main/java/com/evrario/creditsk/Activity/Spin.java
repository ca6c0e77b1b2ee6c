/*
 * Runs a timed prize wheel. The "coins" preferences hold a spin count ("spin") and a UTC unlock
 * time ("spin_time"), which control whether the spin button works or shows a countdown.
 * startCountdown ticks every second on the shared handler; once the unlock time has passed, it
 * makes the button clickable and sets up the wheel. A click rotates the wheel while spins remain.
 * When the wheel stops, the count is lowered in preferences and the landing item, read as a coin
 * amount, is shown in a dialog whose OK button posts it through submitReward. A successful reply
 * stores the next unlock time and restarts the countdown.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.adefruandta.spinningwheel.SpinningWheelView;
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

public class Spin extends AppCompatActivity {
    private SpinningWheelView wheel;
    private RelativeLayout spinButton;
    TextView scoreView, spinLabel;
    FirebaseAuth firebaseAuth;
    private AdManager appHelper;
    RootBeer rootBeer;
    /**
     * spinsLeft mirrors the stored "spin" text, and winAmount is set from the wheel item when the
     * prize is confirmed.
     */
    int spinsLeft = 0, winAmount;
    String nextSpinTime;
    ProgressDialog progressDialog;
    Boolean spinReady;
    // Runs the one countdown; startCountdown drops the one before it and onDestroy stops it.
    final Handler handler = new Handler();
    /**
     * Implemented in the native "keys" library loaded in the static block; its result is sent as
     * method_name.
     */
    private static native String getMethod();
    private static String fetchMethodName() {
        return getMethod();
    }
    static {
        System.loadLibrary("keys");
    }
    /**
     * Called on every tick once the unlock time has passed, so the items and listeners are set
     * again each second; the button's click listener is replaced each time. The wheel itself is
     * left disabled, and the button's rotate call is what turns it.
     */
    private void setupWheel() {
        wheel.setItems(R.array.dummy2);
        wheel.setEnabled(false);

        wheel.setOnRotationListener(new SpinningWheelView.OnRotationListener<String>() {
            @Override
            public void onRotation() {
                Log.d("XXXX", "On Rotation");
            }
            @Override
            public void onStopRotation(String no) {
                // Only preferences are lowered here; spinsLeft keeps its old value until the
                // dialog's OK button reloads it.
                int remaining = spinsLeft - 1;
                new PrefsFile(Spin.this, "coins", Context.MODE_PRIVATE).put("spin", String.valueOf(remaining));
                showWinDialog(no);

            }
        });

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count controls this click, while the countdown controls whether the button
                // is clickable at all.
                if (spinsLeft > 0){
                    // Both random values come from randomInRange, 6000 to 9000 and 30 to 60
                    // inclusive, so no two spins need behave alike.
                    wheel.rotate(50.0f, randomInRange(6000, 9000), randomInRange(30, 60));
                }else {
                    TastyToast.makeText(Spin.this, "0 Spin left..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }
        });
    }

    void startCountdown(){
        PrefsReader preferences = new PrefsFile(Spin.this, "coins", Context.MODE_PRIVATE);
        // The default is an earlier moment, so with no stored time the first tick unlocks the
        // button.
        nextSpinTime = preferences.get("spin_time", "2020-03-30 00:00:00");

        // Drops the previous runnable, so onCreate, onResume and submitReward do not stack several
        // ticks.
        handler.removeCallbacksAndMessages(null);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reposted first, so the tick keeps running after unlock and after a parse
                // exception.
                handler.postDelayed(this, 1000);
                try {

                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  //SimpleDateFormat to format time
                    // Stored times are read as UTC, so the device's time zone does not change the
                    // countdown.
                    df.setTimeZone(TimeZone.getTimeZone("UTC"));//setting TimeZone
                    Date endDate = df.parse(nextSpinTime);
                    Date currentDate = new Date();
                    // Once the unlock time has passed, the button is clickable again with the SPIN
                    // label; this branch repeats on every later tick.
                    if (currentDate.after(endDate)) {
                        //we passed the time now
                        spinReady =true;
                        spinButton.setClickable(true);
                        spinLabel.setText("SPIN");
                        setupWheel();
                        return;
                    }

                    // Example: with 59 min 30 s left, diff is 3,570,000 ms. That gives no whole
                    // day or hour, then minutes 59, leaving 30,000, then seconds 30, shown as
                    // 59:30.
                    long diff = endDate.getTime() - currentDate.getTime(); //Calculating time difference using date

                    long days = diff / (24 * 60 * 60 * 1000);//calculate days

                    diff -= days * (24 * 60 * 60 * 1000);

                    long hours = diff / (60 * 60 * 1000);
                    diff -= hours * (60 * 60 * 1000);

                    long minutes = diff / (60 * 1000);
                    diff -= minutes * (60 * 1000);

                    long seconds = diff / 1000;
                    spinReady = false;
                    // While the countdown runs, the button ignores clicks, so the wheel cannot be
                    // turned before the unlock time.
                    spinButton.setClickable(false);

                    spinLabel.setText(String.format("%02d", minutes) + ":" + String.format("%02d", seconds));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }




    /**
     * Saves "yes" under "suspend", then shows a warning that cannot be cancelled; its OK button
     * signs the user out of Firebase and closes the screen.
     */
    public void showSuspendDialog(){
        new PrefsFile(this, "suspend", Context.MODE_PRIVATE).put("suspend", "yes");
        SweetAlertDialog sweetAlertDialog;
        sweetAlertDialog = new SweetAlertDialog(Spin.this, SweetAlertDialog.WARNING_TYPE);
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
        setContentView(R.layout.activity_spin);

        appHelper = new AdManager(this);
        firebaseAuth = FirebaseAuth.getInstance();
        rootBeer = new RootBeer(this);

        LinearLayout layout = findViewById(R.id.adView);
        scoreView = findViewById(R.id.txt_score);
        spinLabel = findViewById(R.id.rotate_spin);
        BannerAdHelper bannerAdHelper = new BannerAdHelper(this, layout);
        bannerAdHelper.loadBanner();

        wheel = (SpinningWheelView) findViewById(R.id.wheel);

        spinButton = (RelativeLayout) findViewById(R.id.rotate);

        TextView fire_timer = findViewById(R.id.timer);

        PrefsReader preferences = new PrefsFile(this, "coins", Context.MODE_PRIVATE);
        String spinText = preferences.get("spin", "0");
        // startCountdown reads spin_time again with its own default, so this value is replaced
        // before any tick uses it.
        nextSpinTime = preferences.get("spin_time", "0");

        if (spinText == null && TextUtils.isEmpty(spinText)){
            spinsLeft = 0;
        }else {
            spinsLeft = Integer.parseInt(spinText);
        }
        scoreView.setText("Left:- " + spinsLeft);

        // The countdown starts whatever the count is, because spinsLeft only controls the click
        // handler.
        startCountdown();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The checks are chained, so at most one suspend dialog appears per resume.
        if (App.isVpnActive()){
            showSuspendDialog();
        }else if (DeviceChecker.isDeviceUnsafe()==true){
            showSuspendDialog();
        }else if (rootBeer.isRooted()){
            showSuspendDialog();
        }
        // Restarts the tick in place of the one started in onCreate, because startCountdown clears
        // the handler first.
        startCountdown();

        // Reloaded after the countdown restarts, so the label shows the count as saved by
        // onStopRotation.
        PrefsReader preferences = new PrefsFile(this, "coins", Context.MODE_PRIVATE);
        String spinText = preferences.get("spin", "0");
        nextSpinTime = preferences.get("spin_time", "2020-03-30 00:00:00");

        if (spinText == null && TextUtils.isEmpty(spinText)){
            spinsLeft = 0;
        }else {
            spinsLeft = Integer.parseInt(spinText);
        }
        scoreView.setText("Left:- " + spinsLeft);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * no is the text of the item the wheel stopped on. Integer.parseInt throws before the dialog
     * is shown if it is not a whole number, and text such as "05" is shown as 5.
     */
    void showWinDialog(String no){
        SweetAlertDialog alert = new SweetAlertDialog(Spin.this, SweetAlertDialog.SUCCESS_TYPE);
        alert.setTitleText("Coins win");
        alert.setContentText("You've won " + String.valueOf(Integer.parseInt(no)) +" Coins");
        alert.setConfirmText(getString(R.string.ok));
        alert.setCancelable(false);
        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                String spinText = new PrefsFile(Spin.this, "coins", Context.MODE_PRIVATE).get("spin", "0");
                if (spinText == null && TextUtils.isEmpty(spinText)) {
                    spinsLeft = 0;
                }else{
                    spinsLeft = Integer.parseInt(spinText);
                }

                scoreView.setText("Left:- " + spinsLeft);
                // The prize is parsed again when it is confirmed, and this is the value
                // submitReward sends.
                winAmount = Integer.parseInt(no);
                // With a VPN active the dialog closes without a request, leaving the unlock time
                // unchanged.
                if (!App.isVpnActive()){
                    submitReward(String.valueOf(winAmount));
                }
                sweetAlertDialog.dismiss();
            }
        });
        alert.show();
    }



    /**
     * Builds the same kind of body as the scratch screen: the SaltGenerator fields plus the method
     * name, points, token, user and version code. It is encrypted with SaltGenerator.encryptString
     * and posted as "data" to the URL returned by Javaaescipher.decryptData, behind a progress
     * dialog that cannot be cancelled.
     */
    public void submitReward(final String points) {
        progressDialog = new ProgressDialog(Spin.this);
        progressDialog.setMessage("loading....");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        final JsonObject json = (JsonObject) new Gson()
                .toJsonTree(new SaltGenerator());
        json.addProperty("method_name", fetchMethodName());
        json.addProperty("user_points", points);
        json.addProperty("x_auth_token", AuthTokenProvider.getToken());
        // Requires a signed-in Firebase user; with none, getCurrentUser returns null and these
        // calls throw.
        json.addProperty("email", firebaseAuth.getCurrentUser().getEmail());
        json.addProperty("Value", App.getVersionCode(this));
        json.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());
        params.put("data", SaltGenerator.encryptString(json.toString()));
        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response_spin", new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // A reply without ANDROID_REWARDS_APP, or whose items lack "success" or
                    // "date", throws JSONException and is handled by the catch block.
                    JSONArray jsonArray = jsonObject1.getJSONArray("ANDROID_REWARDS_APP");
                    for (int i = 0 ; i < jsonArray.length() ; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String success = jsonObject.getString("success");
                        String nextTime = jsonObject.getString("date");

                        // Only success "1" saves the new unlock time, locks the button and
                        // restarts the countdown so it picks up that time.
                        if (success.equals("1")) {
                            new PrefsFile(Spin.this, "coins", Context.MODE_PRIVATE).put(
                                    "spin_time", nextTime);

                            spinReady = false;
                            spinButton.setClickable(false);
                            startCountdown();

                            progressDialog.dismiss();
                            appHelper.showInterstitial("no");
                        }
                    }
                    // Also closes the dialog when no item reported success; dismissing a dialog
                    // that is already closed has no effect.
                    progressDialog.dismiss();
                }catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On failure only the dialog closes; the lowered spin count stays saved.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Inclusive at both ends: nextInt(max - min + 1) gives 0 to max - min, so randomInRange(30,
     * 60) returns 30 to 60. Requires max >= min, because nextInt throws for a bound of zero or
     * less.
     */
    private int randomInRange(int min, int max) {
        Random random = new Random();
        return random.nextInt((max - min) + 1) + min;
    }
}
