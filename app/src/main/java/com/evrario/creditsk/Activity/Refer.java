/*
 * Lets a signed-in user submit someone else's referral code and view their own, which is taken
 * from the end of the Firebase UID. A submit first passes through SafetyNet reCAPTCHA, and its
 * token is then sent with the code in an encrypted request whose method name comes from a native
 * library loaded when the class initializes. On every resume the screen checks for a VPN, an
 * unsafe device or root, and any hit shows a suspend dialog that signs the user out. The submit
 * button is disabled while a submission is in flight and re-enabled on the failure paths.
 */
package com.evrario.creditsk.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.scottyab.rootbeer.RootBeer;
import com.sdsmdg.tastytoast.TastyToast;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AdManager;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.DeviceChecker;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.SaltGenerator;

import app.prefs.PrefsFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Refer extends AppCompatActivity {

    /**
     * The user's own code, kept so a submitted code can be compared against it.
     */
    String referCode;
    EditText refercodeInput;
    Button refercodesubmit;
    FirebaseAuth mAuth;
    TextView code_visible, code;
    ImageView copy;
    RootBeer rootBeer;
    private ProgressDialog progressDialog;
    private AdManager adManager;

    // Provides getMethod()
    static {
        System.loadLibrary("keys");
    }

    String recaptcha_key = "YOUR_RECAPTCHA_SITE_KEY";

    /**
     * Implemented in the native keys library; its result becomes the method_name that
     * submitReferCode sends.
     */
    private static native String getMethod();

    private static String fetchMethodName() {
        return getMethod();
    }

    /**
     * Asynchronous: the click handler disables the button right after this returns, and only the
     * callbacks below decide what happens next.
     */
    private void verifyRecaptcha() {
        SafetyNet.getClient(this).verifyWithRecaptcha(recaptcha_key)
                .addOnSuccessListener(this, new OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse>() {
                    @Override
                    public void onSuccess(SafetyNetApi.RecaptchaTokenResponse response) {
                        // Indicates communication with reCAPTCHA service was
                        // successful.
                        String userResponseToken = response.getTokenResult();
                        // An empty token or an active VPN sends nothing.
                        if (!userResponseToken.isEmpty()) {
                            if (!App.isVpnActive()) {
                                submitReferCode(userResponseToken);
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Every failure re-enables the button and shows the error.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            Log.d("TAG", "Error message: " +
                                    CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()));
                            refercodesubmit.setClickable(true);
                            Toast.makeText(Refer.this, "Error message: " + CommonStatusCodes.getStatusCodeString(apiException.getStatusCode()), Toast.LENGTH_SHORT).show();
                        } else {
                            refercodesubmit.setClickable(true);
                            Toast.makeText(Refer.this, "Error found is : " + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void showSuspendDialog() {
        // Stores "suspend" = "yes" in the "suspend" prefs file before the dialog is shown.
        PrefsFile sharedPrefsFile = new PrefsFile(this, "suspend", Context.MODE_PRIVATE);
        sharedPrefsFile.put("suspend", "yes");

        SweetAlertDialog alertDialog = new SweetAlertDialog(this,
                SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText("Account suspend!");
        alertDialog.setContentText(
                "Using VPN/Proxy may block your account, Turn off VPN/Proxy.");
        alertDialog.setConfirmText(getString(R.string.ok));
        // Not cancelable, so OK is the only way out; it calls mAuth.signOut() and closes the screen.
        alertDialog.setCancelable(false);
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog dialog) {
                alertDialog.dismiss();
                mAuth.signOut();
                finish();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onClickBackItem(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);
        mAuth = FirebaseAuth.getInstance();
        rootBeer = new RootBeer(this);
        // One dialog is created here and reused by every submitReferCode call.
        progressDialog = new ProgressDialog(this);
        adManager = new AdManager(this);

        refercodeInput = findViewById(R.id.inputrefercode);
        refercodesubmit = findViewById(R.id.refercodesubmit);
        code_visible = findViewById(R.id.see_code);
        code = findViewById(R.id.code);
        copy = findViewById(R.id.copy);

        // The user's own code is the last 6 characters of getUid(); a 28-character value yields
        // characters 22 to 27. A value shorter than 6 throws StringIndexOutOfBoundsException.
        referCode = mAuth.getCurrentUser().getUid().substring(mAuth.getCurrentUser().getUid().length() - 6);

        refercodesubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input gets an error, an exact match with referCode is refused, and
                // anything else starts reCAPTCHA; the match is case-sensitive, so "abc123" against
                // a referCode of "AbC123" goes on to reCAPTCHA.
                if (refercodeInput.getText().toString().equals("")) {
                    refercodeInput.setError("Enter Refer Code");
                } else if (!refercodeInput.getText().toString().equals(referCode)) {
                    verifyRecaptcha();
                    // Runs after verifyRecaptcha returns, which is before its callbacks fire, so a
                    // failure callback's setClickable(true) is not overwritten.
                    refercodesubmit.setClickable(false);
                } else {
                    refercodesubmit.setClickable(true);
                    Toast.makeText(Refer.this, "You can't use your own refer code", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Reveals both the code and copy views; nothing on this screen hides them again.
        code_visible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code.setVisibility(View.VISIBLE);
                copy.setVisibility(View.VISIBLE);
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Refer Code", "gyLGA3");
                clipboard.setPrimaryClip(clip);
                TastyToast.makeText(getApplicationContext(), getString(R.string.copy),
                        TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks run in order (VPN, DeviceChecker, root), and the first hit shows the dialog, so a
        // resume shows at most one dialog; the checks repeat on each resume.
        if (App.isVpnActive()) {
            showSuspendDialog();
        } else if (DeviceChecker.isDeviceUnsafe()) {
            showSuspendDialog();
        } else if (rootBeer.isRooted()) {
            showSuspendDialog();
        }
    }

    public void submitReferCode(String responce) {
        // Shown before the message is set; setMessage on a showing dialog updates its text.
        progressDialog.show();
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        JsonObject jsonMap2 = (JsonObject) new Gson().toJsonTree(new SaltGenerator());

        // The method name is fetched from the native library rather than written as a literal,
        // unlike the other requests.
        jsonMap2.addProperty("method_name", fetchMethodName());
        jsonMap2.addProperty("email", mAuth.getCurrentUser().getEmail());
        // The reCAPTCHA token is sent under the key responce.
        jsonMap2.addProperty("responce", responce);
        jsonMap2.addProperty("x_auth_token", AuthTokenProvider.getToken());
        jsonMap2.addProperty("code", refercodeInput.getText().toString());
        jsonMap2.addProperty("Value", App.getVersionCode(this));
        jsonMap2.addProperty("firebase_id", mAuth.getCurrentUser().getUid());

        String jsondata = jsonMap2.toString();
        params.put("data", SaltGenerator.encryptString(jsondata));
        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("ANDROID_REWARDS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String msg = obj.getString("msg");
                        String success = obj.getString("success");
                        // On "1" the button stays unclickable, so the same screen cannot submit a
                        // second code; any other value re-enables it and shows msg as an error.
                        if (success.equals("1")) {
                            TastyToast.makeText(Refer.this, msg, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                            progressDialog.dismiss();
                            adManager.showInterstitial("yes");
                        } else {
                            progressDialog.dismiss();
                            refercodesubmit.setClickable(true);
                            TastyToast.makeText(Refer.this, msg, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    refercodesubmit.setClickable(true);
                    TastyToast.makeText(Refer.this, "Please try again later..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport errors and non-2xx statuses re-enable the button so the user can try
                // again.
                progressDialog.dismiss();
                refercodesubmit.setClickable(true);
                TastyToast.makeText(Refer.this, "Please try again later..", TastyToast.LENGTH_LONG, TastyToast.ERROR);
            }
        });
    }
}
