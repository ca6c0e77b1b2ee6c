/*
 * Lets the user pick a number and submits it as a game result. onCreate reads the "game_id" and
 * "img" extras, loads the banner and game image, and wires the button to showNumberDialog.
 * Pressing OK in that dialog passes the value to submitScore unless a VPN is active. submitScore
 * posts an encoded payload, and its reply opens either a success dialog or an error toast.
 * onResume runs the VPN check separately, and a positive result ends in sign-out through
 * showSuspendDialog. auth, token and gameId are set in onCreate and read later by submitScore, so
 * onCreate must run before any submission.
 */
package com.evrario.creditsk.Activity;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import app.prefs.PrefsFile;
import app.fragment.LoadingIndicator;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sdsmdg.tastytoast.TastyToast;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AdManager;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.BannerAdHelper;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.SaltGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a number from 1 to 10 and submits it for the game named by the "game_id"
 * intent extra.
 */
public class LuckynumberActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener {
    /**
     * Stores "suspend" = "yes" before showing a dialog that cannot be cancelled. Confirming calls
     * auth.signOut() and finishes the activity.
     */
    public void showSuspendDialog() {
        // The flag is written before the dialog appears, so it is stored even if the activity is
        // destroyed before the user confirms.
        new PrefsFile(this,"suspend",MODE_PRIVATE).put("suspend","yes");
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("Your account suspend!");
        pDialog.setContentText("Using VPN/Proxy may block your account, Turn off VPN/Proxy.");
        pDialog.setConfirmText(getString(R.string.ok));
        // With cancelling disabled, the confirm button is the only way to close the dialog, and it
        // always signs out and finishes.
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                auth.signOut();
                finish();
            }
        });

        pDialog.show();

    }

    /**
     * Kept in a field so the OK and Cancel listeners can dismiss it. Each showNumberDialog call
     * replaces it with a new Dialog.
     */
    private  Dialog dialog;
    /**
     * Shows the picked number on this screen.
     */
    private  TextView resultText;
    private ImageView image;
    private AdManager helper;

    /**
     * Supplies method_name for submitScore from the native "keys" library. That library is loaded
     * in the static block below, before any call can reach it.
     */
    private static native String getMethod();

    /**
     * submitScore takes method_name from here rather than from a literal.
     */
    private static String getMethodName(){return getMethod();}
    static { System.loadLibrary("keys"); }


    FirebaseAuth auth;
    String token;
    String gameId;
    String imageUrl;

    /**
     * Shown at the start of submitScore. The response callbacks are where it gets dismissed.
     */
    private LoadingIndicator loader;

    @Override
    public void onBackPressed(){
        // Back only shows an interstitial and does not finish the activity on its own.
        helper.showInterstitial("yes");}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luckynumber);
        auth = FirebaseAuth.getInstance();
        helper = new AdManager(this);
        // The messaging token is read once here and sent as "token" with every submission.
        token = FirebaseInstanceId.getInstance().getToken();
        // gameId and imageUrl come straight from the intent extras and are not checked here.
        this.gameId = getIntent().getStringExtra("game_id");
        this.imageUrl = getIntent().getStringExtra("img");
        this.loader = new LoadingIndicator(this, false);

//        banner

        LinearLayout adContainer = findViewById(R.id.adView);
        new BannerAdHelper(this, adContainer).loadBanner();


        this.resultText = (TextView) findViewById(R.id.textView1);
        this.image = (ImageView) findViewById(R.id.img);
        Button btn = (Button) findViewById(R.id.button11);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberDialog(true);
            }
        });

        // The same placeholder serves while loading and on error, so a missing or broken "img" URL
        // leaves the placeholder shown.
        RequestBuilder<Drawable> rb = Glide.with(this).load(imageUrl);
        rb.apply(new RequestOptions().placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image));
        rb.into(this.image);
    }

    /**
     * Checked on every resume, not only in onCreate, so a VPN turned on while the screen was
     * paused still triggers the suspend dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(App.isVpnActive()) {
            showSuspendDialog();
        }
    }

    /**
     * Only logs the value. The OK handler reads the picker directly, so this listener does not
     * affect what is submitted.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        //Log the newly selected value from picker
        Log.i("value is", "" + newVal);
    }

    private void showPickedDialog(String msg) {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText("Number Picked");
        pDialog.setContentText("Your picked number is " + msg);
        pDialog.setConfirmText(getString(R.string.ok));
        pDialog.setCancelable(false);
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                // The interstitial is shown only after the user confirms the success dialog.
                helper.showInterstitial("yes");
            }
        });
        pDialog.show();
    }

    /**
     * A new dialog is built on each call, and the picker starts again at its default value.
     */
    public void showNumberDialog(boolean cancel) {
        this.dialog =
                new Dialog(this, R.style.Theme_Dialog);
        // It must be requested before setContentView.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setCancelable(false);
        // A transparent background, so only the dialog layout itself is drawn.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.dialog.setContentView(R.layout.number_dialog);
        Button btnOk = (Button) dialog.findViewById(R.id.button2);
        Button btnCancel = (Button) dialog.findViewById(R.id.button3);

        final NumberPicker numberPicket = (NumberPicker)
                dialog.findViewById(R.id.numberPicker1);
        // Wrapping is off, so the submitted value is always between 1 and 10.
        numberPicket.setMaxValue(10);
        numberPicket.setMinValue(1);
        numberPicket.setWrapSelectorWheel(false);
        // Registers this activity, so onValueChange logs each move of the wheel.
        numberPicket.setOnValueChangedListener(this);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen number is shown even when a VPN blocks the submission.
                resultText.setText("Your Choose: " +
                        String.valueOf(numberPicket.getValue()));
                    // Submission is skipped while a VPN is active. The dialog is dismissed either
                    // way.
                    if(!App.isVpnActive()) {
                        submitScore(String.valueOf(numberPicket.getValue()));
                    }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without changing resultText or submitting.
                dialog.dismiss();
            }
        });
        this.dialog.show();
    }

    /**
     * Builds the request from SaltGenerator's serialized fields plus the game fields, then encodes
     * the whole object into the "data" parameter. For example, picking 7 sends score "7" with game
     * "number" and the current gameId.
     */
    public void submitScore(String score) {
        this.loader.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        JsonObject json = (JsonObject) new Gson().toJsonTree(new SaltGenerator());
        json.addProperty("method_name", getMethodName());
        json.addProperty("score", score);
        json.addProperty("x_auth_token", AuthTokenProvider.getToken());
        json.addProperty("token", this.token);
        json.addProperty("game_id", this.gameId);
        json.addProperty("game", "number");
        // The app version code goes in the "Value" field.
        json.addProperty("Value", App.getVersionCode(this));
        json.addProperty("firebase_id", auth.getCurrentUser().getUid() );
        json.addProperty("geo", App.getInstance().getCountry());
        params.put("data", SaltGenerator.encryptString(json.toString()));
        // The target URL comes from Javaaescipher.decryptData(), which is the same call used for
        // the custom-offer request.
        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                Log.d("Response", new String(response));
                String s = new String(response);

                try {
                    // The reply is an array under "ANDROID_REWARDS_APP". Status "1" shows the
                    // picked dialog with the server message, and any other status is treated as
                    // already picked this round.
                    JSONArray array = new JSONObject(s).getJSONArray("ANDROID_REWARDS_APP");

                    // Every entry in the array is handled on its own, so a reply with two entries
                    // shows two dialogs or toasts.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);

                        String status = json.getString("status");
                        String msg = json.getString("msg");

                        // Only the exact string "1" counts as success, and any other status value
                        // takes the already-picked branch.
                        if (status.equals("1")) {
                            showPickedDialog(msg);
                        } else {
                            TastyToast.makeText(LuckynumberActivity.this,
                                    "You already picked number for this round.",
                                    Toast.LENGTH_LONG,
                                    TastyToast.ERROR);

                        }
                        // Dismissing the loader more than once is harmless to the flow here
                        // because each entry repeats the call.
                        loader.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loader.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The loader is dismissed before the toast, so it does not stay on screen after a
                // network or HTTP error.
                loader.dismiss();
                TastyToast.makeText(LuckynumberActivity.this,
                        "Something wrong please try again later",
                        Toast.LENGTH_LONG,
                        TastyToast.ERROR);
            }
        });
    }

    /**
     * The empty override leaves pointer-capture changes unhandled.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}
}
