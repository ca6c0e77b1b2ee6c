/*
 * Lists the user's reward point history in a RecyclerView, fetched with one encrypted POST built
 * like the balance request on the withdrawal screen. onCreate checks the loaded config and the
 * network, then either calls loadHistory or, with a VPN active, shows a sign-out dialog.
 * loadHistory flattens the nested reply arrays into historyItems and shows either the list or the
 * empty layout. Back presses go through AdManager.
 */
package com.evrario.creditsk.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import app.adapter.RewardHistoryAdapter;
import app.adapter.RewardHistory;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.auth.FirebaseAuth;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.AdManager;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.SaltGenerator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaytmHistory extends AppCompatActivity {
    FirebaseAuth firebaseAuth;
    RecyclerView historyList;
    /**
     * Created in onCreate before any early return; loadHistory clears and refills it, and a new
     * adapter wraps it after each non-empty load.
     */
    private List<RewardHistory> historyItems;
    private RewardHistoryAdapter historyAdapter;
    private TextView messageText;
    private AdManager adManager;

    LinearLayout emptyLayout;

    SpinKitView loadingSpinner;



    /**
     * Back is handed to AdManager.showInterstitial; super.onBackPressed is not called here.
     */
    @Override
    public  void onBackPressed(){
        adManager.showInterstitial("yes");
    }

    public void onClickBackItem(View v){
        this.onBackPressed();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Builds the payload from a fresh SaltGenerator's fields plus the method name, token, email
     * (sent as "user_id") and uid, encrypts it into the "data" parameter and posts it.
     */
    private void loadHistory() {
        // Clearing first keeps a repeated load from adding the same rows twice.
        historyItems.clear();
        loadingSpinner.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson builder = new Gson();
        JsonObject map = (JsonObject) builder.toJsonTree(new SaltGenerator());
        map.addProperty("method_name", "user_rewads_point");
        map.addProperty("x_auth_token",AuthTokenProvider.getToken());
        map.addProperty("user_id", firebaseAuth.getCurrentUser().getEmail());
        map.addProperty("firebase_id",firebaseAuth.getCurrentUser().getUid());
        params.put("data", SaltGenerator.encryptString(map.toString()));

        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                Log.d("Responseg",new String(responseBody));
                String res = new String(responseBody);
                try{

                    JSONObject jsonResponse = new JSONObject(res);
                    JSONArray data = jsonResponse.getJSONArray("ANDROID_REWARDS_APP");


                    // Each outer element carries its own "user_rewads_point" array, and the
                    // records of all elements are appended in order: two elements with 3 and 2
                    // records give five rows. Every record needs all eight keys; one missing key
                    // throws JSONException and jumps to the catch.
                    for (int ii = 0; ii < data.length(); ii++) {
                        JSONObject dObject = data.getJSONObject(ii);
                        JSONArray mRewardsArray = dObject.getJSONArray("user_rewads_point");
                        for(int j=0;j<mRewardsArray.length(); j++){
                            JSONObject rObject = mRewardsArray.getJSONObject(j);
                            String video_id = rObject.getString("video_id");
                            String video_title = rObject.getString("video_title");
                            String video_thumbnail = rObject.getString("video_thumbnail");
                            String user_id = rObject.getString("user_id");
                            String activity_type = rObject.getString("activity_type");
                            String points= rObject.getString("points");
                            String calendar_date= rObject.getString("date");
                            String calendar_time= rObject.getString("time");

                            historyItems.add( new RewardHistory(video_id,video_title,video_thumbnail,user_id,activity_type,points,calendar_date,calendar_time));



                        }


                    }

                    // With no rows only the empty layout is shown; messageText keeps its
                    // visibility from the layout.
                    if(historyItems.size() == 0 ) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else
                    {

                        messageText.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);

                        // The adapter is set only when there are rows, so an empty reply leaves
                        // the list without one.
                        historyAdapter = new RewardHistoryAdapter( PaytmHistory.this, historyItems);
                        historyList.setAdapter(historyAdapter);
                    }
                    loadingSpinner.setVisibility(View.GONE);

                }catch (JSONException e){
                    // A parse error hides the spinner and shows the empty layout, even if some
                    // rows were already added to historyItems.
                    e.printStackTrace();
                    loadingSpinner.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable error) {

                // A failed request shows the empty layout with no error message.
                loadingSpinner.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

            }

        });
    }
    /**
     * Non-cancelable; OK signs the user out of Firebase and closes this activity.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_history);
        firebaseAuth = FirebaseAuth.getInstance();
        adManager = new AdManager(this);
        historyItems = new ArrayList<>();
        // An empty config sends the user back to SplashScreen and closes this screen before any
        // view is looked up.
        if (SharedUtilsHolder.sharedUtils.getLoadedConfig().matches(""))
        {
            startActivity(new Intent(PaytmHistory.this, SplashScreen.class));
            finish();
            return;
        }

        firebaseAuth.getCurrentUser().getUid().substring(firebaseAuth.getCurrentUser().getUid().length() - 6);
        loadingSpinner = (SpinKitView) findViewById(R.id.spin_kit);
        historyList = (RecyclerView) findViewById(R.id.recyclerView_user_rm_fragment);
        messageText = (TextView) findViewById(R.id.textView_user_rm_fragment);
        emptyLayout = (LinearLayout) findViewById(R.id.layout_cart_empty);
        // The list's own size doesn't change with its content, so RecyclerView can skip some
        // layout work.
        historyList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        historyList.setLayoutManager(layoutManager);

        // Without a network the user is sent to NoInternet and this screen is closed before any
        // request.
        if (!isNetworkAvailable())
        {
            startActivity(new Intent(PaytmHistory.this, NoInternet.class));
            finish();
            return;
        }
        // With a VPN active no request is sent and the sign-out warning is shown instead.
        if(!App.isVpnActive()) {
            loadHistory();
        }
        if(App.isVpnActive()){
            showVpnWarning();
        }

    }
}
