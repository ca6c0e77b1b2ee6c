/*
 * Collects a phone number, asks the user to confirm it and registers it with the server, switching
 * to an OTP entry panel when the server asks for a code. The submit button leads through
 * confirmPhoneNumber to sendPhoneNumber, and the OTP button leads to verifyOtp. Both requests post
 * an encrypted JSON payload and read an ANDROID_REWARDS_APP array from the reply. The main and otp
 * layouts share the screen, and once a code is requested main is hidden and otp shown. The
 * progressDialog field is replaced on each request and dismissed by whichever callback runs, and
 * no request is sent when no network is connected or App.isVpnActive() is true.
 */
package com.evrario.creditsk.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.sdsmdg.tastytoast.TastyToast;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.SaltGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Phone_Namber extends AppCompatActivity {

    /**
     * Set in onCreate; both requests read the current user's UID through it, so a signed-in
     * Firebase user is a precondition for this screen.
     */
    FirebaseAuth auth;
    EditText kyc_number, etotp;
    /**
     * main holds the number entry and otp holds the code entry; only sendPhoneNumber switches
     * between them.
     */
    LinearLayout main, otp;
    Button submitBtn, otpBtn;
    TextView textView2;
    ProgressDialog progressDialog;

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returns null when there is no default network, so the null check
        // comes before isConnected().
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void verifyOtp(String otpv) {
        // A new non-cancelable dialog is stored in the field on every call, so the callbacks below
        // dismiss the one created here.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Both requests have the same shape: the map's toString goes through SaltGenerator.encryptString
        // and is sent as the single "data" parameter.
        JsonObject jsonMap2 = (JsonObject) new Gson().toJsonTree(new SaltGenerator());
        // Starts from Gson's tree of a new SaltGenerator and adds the request fields on top;
        // addProperty replaces any property of the same name.
        jsonMap2.addProperty("method_name", "verify_phone");
        jsonMap2.addProperty("x_auth_token", AuthTokenProvider.getToken());
        // The phone is sent as typed, untrimmed, while the OTP panel label shows the trimmed
        // value.
        jsonMap2.addProperty("phone", kyc_number.getText().toString());
        jsonMap2.addProperty("otp", otpv);
        jsonMap2.addProperty("Value", App.getVersionCode(this));
        jsonMap2.addProperty("firebase_id", auth.getCurrentUser().getUid());

        String jsondata = jsonMap2.toString();
        params.put("data", SaltGenerator.encryptString(jsondata));

        // The first argument is the endpoint URL; post returns at once and one of the two
        // callbacks below runs when the reply arrives.
        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.d("Response", new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONObject object = new JSONObject(response);
                    // The body must be a JSON object holding an ANDROID_REWARDS_APP array; a
                    // non-JSON body or a missing key throws JSONException and ends in the catch.
                    JSONArray jsonArray = object.getJSONArray("ANDROID_REWARDS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String success = obj.getString("success");
                        // getString throws when the key is absent, so a reply entry without otp
                        // also ends in the catch branch.
                        obj.getString("otp");
                        String msg = obj.getString("msg");
                        // "1" closes the screen with the server's msg, "0" shows msg as an error
                        // and leaves the OTP panel open for another try, and any other value shows
                        // a generic toast.
                        if (success.equals("1")) {
                            progressDialog.dismiss();
                            TastyToast.makeText(Phone_Namber.this, msg, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                            finish();
                        } else if (success.equals("0")) {
                            progressDialog.dismiss();
                            TastyToast.makeText(Phone_Namber.this, msg, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(Phone_Namber.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(Phone_Namber.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Transport errors and non-2xx statuses arrive here; only the Throwable is logged,
                // and the user gets a generic retry message.
                Log.d("error", error.toString());
                progressDialog.dismiss();
                Toast.makeText(Phone_Namber.this, "Something Wrong. Try again later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void sendPhoneNumber() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        JsonObject jsonMap2 = (JsonObject) new Gson().toJsonTree(new SaltGenerator());
        jsonMap2.addProperty("method_name", "add_phone");
        jsonMap2.addProperty("x_auth_token", AuthTokenProvider.getToken());
        jsonMap2.addProperty("phone", kyc_number.getText().toString());
        jsonMap2.addProperty("Value", App.getVersionCode(this));
        jsonMap2.addProperty("firebase_id", auth.getCurrentUser().getUid());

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
                        String success = obj.getString("success");
                        // otp "false" means the server settled the number outright; any other
                        // value, such as "true", switches to the OTP panel instead.
                        String otp = obj.getString("otp");
                        String msg = obj.getString("msg");
                        if (otp.equals("false")) {
                            if (success.equals("1")) {
                                progressDialog.dismiss();
                                TastyToast.makeText(Phone_Namber.this, msg, TastyToast.LENGTH_LONG, TastyToast.SUCCESS);
                                finish();
                            } else if (success.equals("0")) {
                                progressDialog.dismiss();
                                TastyToast.makeText(Phone_Namber.this, msg, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(Phone_Namber.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            main.setVisibility(View.GONE);
                            // Qualified with Phone_Namber.this because the local String otp
                            // declared above shadows the layout field.
                            Phone_Namber.this.otp.setVisibility(View.VISIBLE);
                            String phone = kyc_number.getText().toString().trim();
                            // The label gets a leading space plus the trimmed number, e.g. input "
                            // 9876543210 " shows " 9876543210".
                            textView2.setText(" " + phone);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(Phone_Namber.this, "Something Wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("error", error.toString());
                progressDialog.dismiss();
                Toast.makeText(Phone_Namber.this, "Something Wrong. Try again later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only closes this activity.
        finish();
    }

    public void onClickBackItem(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        submitBtn = findViewById(R.id.submitBtn);
        etotp = findViewById(R.id.etotp);
        kyc_number = findViewById(R.id.kyc_number);
        otpBtn = findViewById(R.id.otpv);
        main = findViewById(R.id.main);
        otp = findViewById(R.id.otp);
        textView2 = findViewById(R.id.textView2);

        auth = FirebaseAuth.getInstance();

        // finish() does not stop onCreate, so the listeners below are still attached on the
        // closing screen.
        if (!isNetworkAvailable()) {
            Intent i = new Intent(Phone_Namber.this, NoInternet.class);
            startActivity(i);
            finish();
        }

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is checked: "98765" (5 characters) gets the error, while any 10
                // or more characters, digits or not, reach the confirm dialog.
                if (kyc_number.getText().toString().length() < 10) {
                    kyc_number.setError("Enter 10 digit paytm number");
                    return;
                }
                if (!isNetworkAvailable()) {
                    Intent i = new Intent(Phone_Namber.this, NoInternet.class);
                    startActivity(i);
                    finish();
                    return;
                }
                confirmPhoneNumber(kyc_number.getText().toString());
            }
        });
        otpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same length-only check with a minimum of 6 characters.
                if (etotp.getText().toString().length() < 6) {
                    etotp.setError("Enter correct OTP!");
                    return;
                }
                if (!isNetworkAvailable()) {
                    Intent i = new Intent(Phone_Namber.this, NoInternet.class);
                    startActivity(i);
                    finish();
                } else {
                    // With a VPN active the tap does nothing and no message is shown.
                    if (!App.isVpnActive()) {
                        verifyOtp(etotp.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Shows the number for confirmation before anything is sent; Cancel only closes the dialog.
     */
    void confirmPhoneNumber(String number) {
        SweetAlertDialog alertDialog = new SweetAlertDialog(Phone_Namber.this,
                SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText("Set paytm number");
        alertDialog.setContentText("you set " + number + " paytm");
        alertDialog.setCancelable(false);
        alertDialog.setCancelText("Cancel");
        alertDialog.setConfirmText("Confirm");
        alertDialog.setConfirmClickListener(
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        // The dialog is dismissed whether or not the request is sent, so with a
                        // VPN active confirming has no visible effect.
                        if (!App.isVpnActive()) {
                            sendPhoneNumber();
                        }
                        alertDialog.dismiss();
                    }
                });
        alertDialog.setCancelClickListener(
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog dialog) {
                        alertDialog.dismiss();
                    }
                })
                .show();
    }
}
