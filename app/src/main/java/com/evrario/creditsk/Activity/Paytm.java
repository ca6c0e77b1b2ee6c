/*
 * Shows a withdrawal form for one payout method, fills it with the user's balance from the server,
 * and sends a withdrawal request after a confirm dialog and a reCAPTCHA check. onCreate reads the
 * method, the minimum coins and the display texts from the launching Intent, then loadRewardPoints
 * posts an encrypted JSON payload and reveals the form from the reply. The transfer button checks
 * the inputs and the network; confirmRedeem, runRecaptchaVerification and submitWithdraw then run
 * in that order, each started from the previous step's callback. The fields paymentMethod,
 * oneSignalId, numberInput and withdrawAmountInput carry state between these steps. An active VPN
 * blocks the balance request, the confirm step and the submit step, and onResume answers it with a
 * sign-out dialog.
 */
package com.evrario.creditsk.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import app.prefs.PrefsFile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.AdManager;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.SaltGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Paytm extends AppCompatActivity {
    EditText numberInput;
    /**
     * paymentMethod is the Intent's "method" extra and selects the Paytm-only branches.
     * oneSignalId is set by the OneSignal callback registered in onCreate and is sent as
     * "password" and "p_id"; it stays null until that callback has run.
     */
    String paymentMethod,oneSignalId;
    TextView finalBalanceView,chargesText;
    Button transferButton;
    FirebaseAuth firebaseAuth;
    SpinKitView spinner;
    LinearLayout contentLayout;
    RelativeLayout rootLayout;

    /**
     * Passed to SafetyNet's verifyWithRecaptcha in runRecaptchaVerification.
     */
    String siteKey = "YOUR_RECAPTCHA_SITE_KEY";
    private ProgressDialog progressDialog;
    private AdManager adManager;
    EditText withdrawAmountInput ;

    /**
     * Back is handed to AdManager.showInterstitial in place of the default handling;
     * super.onBackPressed is not called here.
     */
    @Override
    public  void onBackPressed(){
        adManager.showInterstitial("yes");
    }

    /**
     * Sends a view click through onBackPressed so it gets the same ad handling as the system back
     * key.
     */
    public void onClickBackItem(View v){
        this.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm);
        adManager = new AdManager(this);
        ImageView imgView = (ImageView) findViewById(R.id.logo);
        TextView heding1 = (TextView)findViewById(R.id.hed1);
        TextView heding2 = (TextView)findViewById(R.id.hed2);
        numberInput = (EditText) findViewById(R.id.number);

        // An empty config sends the user back to SplashScreen and finishes this screen.
        if (SharedUtilsHolder.sharedUtils.getLoadedConfig().matches(""))
        {
            startActivity(new Intent(Paytm.this, SplashScreen.class));
            finish();
            return;
        }

        // These extras drive the whole screen: "point" is both the minimum coin count and the
        // starting amount, and "method" picks the charges text and the Paytm phone handling.
        Intent i = getIntent();
         paymentMethod = i.getStringExtra("method");
        String id = i.getStringExtra("id");
        String subtitle = i.getStringExtra("sub");
        String pname = i.getStringExtra("title");
        String link = i.getStringExtra("img");
        String point = i.getStringExtra("point");
        String hind = i.getStringExtra("hint");

        // parseInt throws NumberFormatException if "point" is missing or not an integer.
        // belowMinimum lets the transfer check use ">": with point "500", belowMinimum is 499, so
        // 499.5 and 500 pass and 499 is refused.
        int minimumCoins = Integer.parseInt(point);
        final int belowMinimum = minimumCoins-1;

        heding1.setText(pname +" = "+subtitle);
        heding2.setVisibility(View.GONE);
        numberInput.setHint(hind);
        // The placeholder image shows while loading and also when the load fails.
        RequestBuilder<Drawable> d = Glide.with(this).load(link);
        d.apply(new RequestOptions().placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image));
        d.into(imgView);
        // The id arrives asynchronously, so the server calls below may run before oneSignalId is
        // set.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {

            @Override
            public void idsAvailable(String userId,String registrationId) {

                oneSignalId =  userId;

            }
        });

        progressDialog = new ProgressDialog(this);
        finalBalanceView = (TextView) findViewById(R.id.tv_finalbalance);
        TextView accountnumberTv = (TextView) findViewById(R.id.tv_paytmnumber);
        TextView finalbalanceTv = (TextView) findViewById(R.id.tv_finalbalanc);
        final TextView withdrawPointsView = (TextView) findViewById(R.id.tv_withdraw);
        TextView incomeTextView = (TextView) findViewById(R.id.tv_income);
        TextView minimumWithdrawTv = (TextView) findViewById(R.id.tv_minimumWithdrawAmount);
        chargesText = (TextView) findViewById(R.id.hed3);
        withdrawAmountInput = (EditText) findViewById(R.id.et_withdraw_amount);
        transferButton = (Button) findViewById(R.id.transferBtn);
        Button transferToButton = (Button) findViewById(R.id.transfer);
        contentLayout = findViewById(R.id.test);
        spinner = (SpinKitView) findViewById(R.id.spin_kit_paytm);
        // The amount field starts at the minimum, so an untouched form asks for exactly the
        // minimum.
        withdrawAmountInput.setText(point);
        firebaseAuth =  FirebaseAuth.getInstance();
        // The uid from getUid() needs at least six characters, otherwise substring throws.
        String referCode = firebaseAuth.getCurrentUser().getUid().substring(firebaseAuth.getCurrentUser().getUid().length() - 6);
        // With a VPN active no balance request is sent; onResume shows the sign-out warning in
        // that case.
        if(!App.isVpnActive()){
            loadRewardPoints();
        }
        // A missing "method" extra leaves paymentMethod null, and this equals call then throws
        // NullPointerException.
        if(paymentMethod.equals("Paytm"))
        {
            chargesText.setText("Charges:- GST + 2% & payment will deliverd in 24 working hours");

        }
        else{
            chargesText.setText("Payment will deliverd in 48 working hours");
        }

        // Checks run in order: number not empty, amount not empty, network up, amount above
        // belowMinimum, VPN off. Each of the first four shows its own error or screen change when
        // it fails; an active VPN makes the click do nothing, with no message.
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!numberInput.getText().toString().equals("")) {
                    if (!withdrawAmountInput.getText().toString().equals("")) {


                        if (!isNetworkAvailable())
                        {
                            // Without a network the user is sent to NoInternet and this screen is
                            // closed, so the typed input is lost.
                            Intent intent = new Intent(Paytm.this, NoInternet.class);
                            startActivity(intent);
                            finish();
                            return;
                        }

                        // Non-numeric text in the amount field makes parseDouble throw
                        // NumberFormatException.
                        if (Double.parseDouble(withdrawAmountInput.getText().toString()) > belowMinimum ) {

                            if (!App.isVpnActive()) {

                                // The number text is passed only for the dialog; submitWithdraw
                                // later reads numberInput itself.
                                confirmRedeem(paymentMethod, numberInput.getText().toString(),pname);
                            }

                        } else {
                            Snackbar.make(v, "Minimum withdraw coins " + minimumCoins, Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        withdrawAmountInput.setError("Please enter coins!");
                    }

                } else {
                    numberInput.setError("Please enter details!");
                }

            }
        });

    }
    static {
        // Runs once when the class is first initialised; if the "keys" library can't be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and the activity can't be created.
        System.loadLibrary("keys");
    }
    // The withdraw method name is supplied by the native library
    private static native String getMethod();
    /**
     * Supplies the "method_name" value in submitWithdraw.
     */
    private static String fetchMethodName() {
        return getMethod();
    }

    /**
     * Shows a non-cancelable warning dialog naming the method, the target number and the title.
     * Only Confirm moves on, by starting the reCAPTCHA check; Cancel just closes it. The
     * parameters are final so the anonymous listener can use them.
     */
    void confirmRedeem(final String paymentMethod, String number, final String title){
        final SweetAlertDialog d = new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE);
        d.setTitleText("Redeem Request "+title);
        d.setContentText("To "+paymentMethod+" - "+ number);
        d.setCancelable(false);
        d.setCancelText("Cancel");
        d.setConfirmText("Confirm");
        d.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {

                // Verification only starts here; its result arrives later through the listeners in
                // runRecaptchaVerification, so dismissing the dialog right away doesn't cancel it.
                runRecaptchaVerification(paymentMethod);
                d.dismiss();
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                d.dismiss();
            }
        }).show();
    }


    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then returns
     * null.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public  void  loadRewardPoints(){
        // The stored "suspend" flag defaults to "no" when it has never been written.
        String userSuspend = new PrefsFile(this, "suspend", MODE_PRIVATE).get("suspend","no");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson builder = new Gson();
        // The payload starts as the fields of a fresh SaltGenerator turned into JSON by Gson, then
        // gets the request fields; the whole JSON string is encrypted into one "data" parameter.
        JsonObject map = (JsonObject) builder.toJsonTree(new SaltGenerator());
        map.addProperty("method_name", "get_point");
        map.addProperty("email", firebaseAuth.getCurrentUser().getEmail());
        // oneSignalId is sent under "password"; it is null if the OneSignal callback has not run
        // yet.
        map.addProperty("password", oneSignalId);
        map.addProperty("x_auth_token", AuthTokenProvider.getToken());
        map.addProperty("Value", App.getVersionCode(this));
        map.addProperty("suspend", userSuspend);
        map.addProperty("firebase_id",firebaseAuth.getCurrentUser().getUid());
        params.put("data",  SaltGenerator.encryptString(map.toString()));

        // The target URL comes from Javaaescipher.decryptData, the same call used in
        // submitWithdraw.
        client.post(Javaaescipher.decryptData(), params,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                Log.d("Response",new String(responseBody));
                String res = new String(responseBody);
                try {

                    JSONObject jsonResponse = new JSONObject(res);
                    // The reply must be an object holding the array "ANDROID_REWARDS_APP"; a
                    // missing key or field throws JSONException, which ends in the toast below and
                    // leaves the screen as it was.
                    JSONArray data = jsonResponse.getJSONArray("ANDROID_REWARDS_APP");


                    // Each element is applied in turn, so with several elements the last one's
                    // values stay on screen; an empty array changes nothing.
                    for (int ii = 0; ii < data.length(); ii++) {
                        JSONObject dObject = data.getJSONObject(ii);

                        // "success" holds the balance text shown in finalBalanceView, and "phone"
                        // holds either "1" or the stored number.
                        String success = dObject.getString("success");
                        String phone = dObject.getString("phone");

                        // For Paytm, phone "1" sends the user to Phone_Namber and closes this
                        // screen; any other value is shown in the number field and locked. Other
                        // methods keep the number field editable.
                        if(paymentMethod.equals("Paytm")){
                            if(phone.equals("1")){
                                Intent intent = new Intent(getApplicationContext(), Phone_Namber.class);
                                startActivity(intent);
                                finish();


                            }else{
                                numberInput.setEnabled(false);
                                numberInput.setText(phone);
                                finalBalanceView.setText(success);
                                spinner.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        else{
                            finalBalanceView.setText(success);
                            spinner.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(Paytm.this, "Please try again later..", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] errorResponse, Throwable e) {
                // A failed request is logged and told, and the form stays hidden.
                Log.d("error",e.toString());
                Toast.makeText(Paytm.this, "Please try again later..", Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Called only from the reCAPTCHA success listener, with a non-empty token. Shows a
     * non-cancelable progress dialog, posts the amount and account text as they stand in the
     * fields now, and shows one result dialog per reply element.
     */
    public void submitWithdraw(final String paymentMethod, final String recaptchaToken){
        progressDialog.show();
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson builder = new Gson();
        JsonObject map =  (JsonObject) builder.toJsonTree(new SaltGenerator());
        // The method name comes from the native library through fetchMethodName.
        map.addProperty("method_name", fetchMethodName());
        map.addProperty("user_points", withdrawAmountInput.getText().toString());
        map.addProperty("payment_mode", paymentMethod);
        map.addProperty("p_id", oneSignalId);
        map.addProperty("x_auth_token", AuthTokenProvider.getToken());
        // The reCAPTCHA token is sent under the key "responce".
        map.addProperty("responce", recaptchaToken);
        map.addProperty("Value", App.getVersionCode(this));
        map.addProperty("name", firebaseAuth.getCurrentUser().getDisplayName());
        map.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());
        map.addProperty("bank_details", numberInput.getText().toString());

        params.put("data",  SaltGenerator.encryptString(map.toString()));

        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {

                Log.d("Response",new String(responseBody));
                String res = new String(responseBody);

                try {
                    JSONObject jsonResponse = new JSONObject(res);
                    JSONArray data = jsonResponse.getJSONArray("ANDROID_REWARDS_APP");
                    for (int ii = 0; ii < data.length(); ii++) {
                        JSONObject dObject = data.getJSONObject(ii);
                        String msg = dObject.getString("msg");
                        String success = dObject.getString("success");

                        // Only the string "1" counts as success; the success dialog's OK then goes
                        // through onBackPressed, while any other value shows the server's msg in
                        // the error dialog and keeps the form open.
                        if (success.equals("1")){
                            showSuccessDialog(msg);


                        }else {
                            showErrorDialog(msg);

                        }

                    }
                    // The progress dialog is dismissed once after all elements, and again in the
                    // catch, so a malformed reply doesn't leave it showing; a parse failure shows
                    // no message.
                    progressDialog.dismiss();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request hides the progress dialog and tells the user.
                progressDialog.dismiss();
                showErrorDialog("Please try again later..");
            }
        });
    }
    /**
     * The listeners are bound to this activity, so Play services removes them if the activity
     * stops before the result arrives.
     */
    private void runRecaptchaVerification(final String paymentMode) {
        // Request a reCAPTCHA token before submitting the withdrawal
        SafetyNet.getClient(Paytm.this).verifyWithRecaptcha(siteKey)
                .addOnSuccessListener(Paytm.this, new OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse>() {
                    @Override
                    public void onSuccess(SafetyNetApi.RecaptchaTokenResponse recaptchaTokenResponse) {
                        // An empty token or an active VPN ends the flow here with no message to
                        // the user.
                        if (!recaptchaTokenResponse.getTokenResult().isEmpty() && !App.isVpnActive()) {

                            submitWithdraw(paymentMode,recaptchaTokenResponse.getTokenResult());

                        }

                    }


                })
                .addOnFailureListener(Paytm.this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // ApiException status codes are logged and shown. Other errors are shown in a
                        // toast.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            int statusCode = apiException.getStatusCode();
                            Log.d("TAG", "Error message: " +
                                    CommonStatusCodes.getStatusCodeString(statusCode));
                            Toast.makeText(Paytm.this, "Error message: " + CommonStatusCodes.getStatusCodeString(statusCode), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Paytm.this, "Error found is : " + e, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Non-cancelable; OK closes the dialog and then goes through onBackPressed, so the ad handler
     * runs after a successful withdrawal.
     */
    public void showSuccessDialog(String msg){
        SweetAlertDialog d = new SweetAlertDialog(this,SweetAlertDialog.SUCCESS_TYPE);
        d.setTitleText("Success");
        d.setContentText(msg);
        d.setConfirmText(getString(R.string.ok));
        d.setCancelable(false);
        d.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();

                onBackPressed();

            }
        }).show();
    }

    /**
     * OK only closes the dialog and keeps the form open, so the user can correct the input and try
     * again.
     */
    public void showErrorDialog(String msg){
        SweetAlertDialog d = new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE);
        d.setTitleText("Opps");
        d.setContentText(msg);
        d.setConfirmText(getString(R.string.ok));
        d.setCancelable(false);
        d.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();

            }
        }).show();
    }

    /**
     * Non-cancelable; the only way out is OK, which signs the user out of Firebase and closes this
     * activity.
     */
    public void showVpnWarning(){
        SweetAlertDialog d = new SweetAlertDialog(this,SweetAlertDialog.WARNING_TYPE);
        d.setTitleText("Your account suspend!");
        d.setContentText("Using VPN/Proxy may block your account, Turn off VPN/Proxy.");
        d.setConfirmText(getString(R.string.ok));
        d.setCancelable(false);
        d.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                firebaseAuth.signOut();
                finish();
            }
        }).show();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Checked on every resume, so turning on a VPN while the app is in the background also
        // brings up the warning.
        if(App.isVpnActive()){
            showVpnWarning();
        }
    }


}
