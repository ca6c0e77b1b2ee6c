/*
 * Shows the signed-in user's referral list. onCreate initializes Unity Ads with a listener that
 * does nothing, creates the AdManager used by the back button, derives the refer code and checks
 * connectivity. Unless App.isVpnActive() is true, it then posts an encrypted user_refer_list
 * request. The response's nested rows become RewardHistory items shown through
 * RewardHistoryAdapter, and each outcome toggles the spinner and the empty text.
 */
package com.evrario.creditsk.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import app.adapter.RewardHistory;
import app.adapter.RewardHistoryAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.firebase.auth.FirebaseAuth;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AdManager;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.SaltGenerator;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the current user's referrals, using the last six characters of getUid() as the refer code.
 */
public class Group extends AppCompatActivity {
    /**
     * The initializer is replaced in onCreate, and loadReferList clears the list before each
     * parse.
     */
    private List<RewardHistory> referList = new ArrayList<>();
    private TextView emptyText;
    RecyclerView recyclerView;
    private RewardHistoryAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    FirebaseAuth firebaseAuth;
    private AdManager adHelper;
    /**
     * Passed as the test-mode flag to UnityAds.initialize, so ads run in normal mode.
     */
    private Boolean testMode = false;
    String referCode;
    SpinKitView spinKit;

    @Override
    public void onBackPressed() {
        // Back is handed to AdManager.showInterstitial with "yes". This method does not call
        // finish() itself.
        adHelper.showInterstitial("yes");
    }

    public void onClickBackItem(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        firebaseAuth = FirebaseAuth.getInstance();
        Group.AdsListener adsListener = new Group.AdsListener();
        UnityAds.initialize(this, getString(R.string.unity_appid), adsListener, testMode);
        adHelper = new AdManager(Group.this);
        referList = new ArrayList<>();
        emptyText = findViewById(R.id.textView_user_rm_fragment);
        spinKit = findViewById(R.id.spin_kit);
        // Takes the last six characters of the UID; for example, "abcdefghXYZ123" gives "XYZ123".
        // A UID shorter than six characters would give a negative index, and substring would throw
        // StringIndexOutOfBoundsException.
        referCode = firebaseAuth.getCurrentUser().getUid().substring(firebaseAuth.getCurrentUser().getUid().length() - 6);
        recyclerView = findViewById(R.id.recycler_view_group);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // finish() does not return from onCreate. The VPN check and the request below still run
        // after NoInternet is started.
        if(!isNetworkConnected()){
            startActivity(new Intent(Group.this, NoInternet.class));
            finish();
        }

        if(!App.isVpnActive()) {
            loadReferList();
        }
    }

    /**
     * Sends the account email as user_id, along with refer_code, the auth token and firebase_id.
     * It uses the same encrypted "data" form post as GameInfo. The spinner is only ever hidden in
     * this method.
     */
    private void loadReferList() {
        referList.clear();
        final AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams mRequestParams = new RequestParams();
        Gson mJsonBuilder = new Gson();
        JsonObject jsonMap = (JsonObject) mJsonBuilder.toJsonTree(new SaltGenerator());
        jsonMap.addProperty("method_name", "user_refer_list");
        jsonMap.addProperty("user_id", firebaseAuth.getCurrentUser().getEmail());
        jsonMap.addProperty("refer_code", referCode);
        jsonMap.addProperty("x_auth_token", AuthTokenProvider.getToken());
        jsonMap.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid() );
        mRequestParams.put("data", SaltGenerator.encryptString(jsonMap.toString()));
        httpClient.post(Javaaescipher.decryptData(),mRequestParams, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("user_refer_list", new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("ANDROID_REWARDS_APP");

                    // Rows from every outer entry's nested array are gathered into the one
                    // referList.
                    for (int i = 0; i <jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        JSONArray rewardsArray = o.getJSONArray("user_rewads_point");

                        for (int j = 0; j < rewardsArray.length(); j++) {
                            JSONObject c = rewardsArray.getJSONObject(j);

                            // Referral rows are read from video_* keys into RewardHistory. A missing
                            // key throws and stops the parse.
                            String id = c.getString("video_id");
                            String title = c.getString("video_title");
                            String thumbnail = c.getString("video_thumbnail");
                            String user_id = c.getString("user_id");
                            String activity_type = c.getString("activity_type");
                            String points = c.getString("points");
                            String dateJson = c.getString("date");
                            String timeJson = c.getString("time");

                            RewardHistory referItem = new RewardHistory(id,title,thumbnail,user_id,activity_type,points,dateJson,timeJson);
                            referList.add(referItem);
                        }
                    }
                    // The spinner is hidden whether or not results were found. On a parse error
                    // the empty text is shown, as on a failed request.
                    if (referList.size() == 0){
                        emptyText.setVisibility(View.VISIBLE);
                    }else {
                        emptyText.setVisibility(View.GONE);
                        adapter = new RewardHistoryAdapter(Group.this, referList);
                        recyclerView.setAdapter(adapter); // set adapter
                    }
                    spinKit.setVisibility(View.GONE);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    spinKit.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                spinKit.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network gives false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
    /**
     * All four Unity Ads callbacks are empty, so ad events cause no action on this screen.
     */
    private class AdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }
    }
}
