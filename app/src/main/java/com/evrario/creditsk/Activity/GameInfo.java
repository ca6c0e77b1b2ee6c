/*
 * Shows one game's details taken from Intent extras and sends the play button to one of three
 * activities, chosen by game_type. On every resume it posts an encrypted get_piano_rank request
 * and, for any entry with status "1", shows the user's score line. A button click posts
 * winner_list and fills the RecyclerView with RewardHistory rows. Both requests start from a Gson
 * tree of a SaltGenerator, add their fields, encrypt the JSON into one "data" form field and post
 * it with AsyncHttpClient; the callbacks then update the views. The App.isVpnActive() check gates
 * both requests.
 */
package com.evrario.creditsk.Activity;

import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import app.adapter.RewardHistory;
import app.adapter.RewardHistoryAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import app.fragment.LoadingIndicator;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.AdManager;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.BannerAdHelper;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.SaltGenerator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo extends AppCompatActivity {

    /**
     * Filled once in onCreate from Intent extras; the click listeners and the response callbacks
     * read them later, so they must be assigned before any click or request.
     */
    String imageUrl, title, about, itemId, duration, videoId, screen, points, url,subTitle,gameType,gameId,bgImage;
    /**
     * Modal indicator that loadPianoRank shows; each of its callback paths dismisses it.
     */
    private LoadingIndicator progressDialog;
    TextView noParticipantsText,scoreText,recentlyText;
    Button loadButton;
    RelativeLayout resultLayout;
    ProgressBar progressBar;
    FirebaseAuth firebaseAuth;
    RecyclerView recyclerView;
    /**
     * Winner rows. loadWinnerList clears the list, refills it from the response, and only then
     * wraps it in a new adapter.
     */
    private List<RewardHistory> rewardList;
    private RewardHistoryAdapter adapter;
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Takes a View so it can act as a click handler; it delegates to onBackPressed, which finishes
     * this screen.
     */
    public void onClickBackItem(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_info);
        ImageView matchImage = findViewById(R.id.matchImage);
        TextView gameTitle = findViewById(R.id.titleMatchIDPass);
        TextView matchIDPass = findViewById(R.id.roomIDText);
        noParticipantsText = findViewById(R.id.noParticipantsText);
        loadButton = findViewById(R.id.LLloadBtn);
        recyclerView = findViewById(R.id.recyclerView);
        scoreText = findViewById(R.id.Score);
        TextView rankText = findViewById(R.id.rank);
        progressBar = findViewById(R.id.progressBar2);
        recentlyText = findViewById(R.id.recently);
        Button runGameButton = findViewById(R.id.JoinButton);
        ShimmerFrameLayout aboutShimmer = findViewById(R.id.aboutShimmer);
        WebView aboutWebView = findViewById(R.id.webview01);
        resultLayout = findViewById(R.id.RLTVM);
        LinearLayout mAdView = findViewById(R.id.adView);

        // Must exist before loadWinnerList calls clear() on it.
        rewardList = new ArrayList<>();
        AdManager adHelper = new AdManager(GameInfo.this);

        // Tells RecyclerView that changes in adapter content do not change its own size, so it can
        // skip re-measuring on updates.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        BannerAdHelper bannerAdHelper = new BannerAdHelper(GameInfo.this,mAdView);
        bannerAdHelper.loadBanner();

        progressDialog = new LoadingIndicator(GameInfo.this, false);
        firebaseAuth = FirebaseAuth.getInstance();
        imageUrl = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        about = getIntent().getStringExtra("about");
        itemId = getIntent().getStringExtra("id");
        duration = getIntent().getStringExtra("dur");
        videoId = getIntent().getStringExtra("video_id");
        screen = getIntent().getStringExtra("screen");
        points = getIntent().getStringExtra("point");
        url = getIntent().getStringExtra("url");
        subTitle = getIntent().getStringExtra("sub_title");
        gameType = getIntent().getStringExtra("game_type");
        gameId = getIntent().getStringExtra("game_id");
        bgImage = getIntent().getStringExtra("bg_img");

        // "number" games get PICK A NUMBER; every other type, "piano" included, gets PLAY NOW.
        if (gameType.equals("number")){
            runGameButton.setText("PICK A NUMBER");
        }else{
            runGameButton.setText("PLAY NOW");
        }

        gameTitle.setText(title);
        matchIDPass.setText(subTitle);
        // The header uses the bg_img extra, not img. The placeholder is shown while loading and
        // again if the load fails.
        RequestBuilder<Drawable> requestBuilder = Glide.with(GameInfo.this).load(bgImage);
        requestBuilder.apply(new RequestOptions().placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image));
        requestBuilder.into(matchImage);
        // The about text is rendered as HTML with a null base URL, so WebView uses about:blank as
        // the base for any relative links in it.
        aboutWebView.loadDataWithBaseURL(null, about, "text/html", "utf-8",null);
        // The shimmer is hidden at once because the HTML comes from the Intent, not from a
        // request.
        aboutShimmer.setVisibility(View.GONE);
        aboutWebView.setVisibility(View.VISIBLE);

        // The restriction check runs on each click, so no winner request is sent while
        // App.isVpnActive() is true.
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!App.isVpnActive()){
                    loadWinnerList();
                }
            }
        });

        // "piano" opens PianoActivity with game_id. "number" opens LuckynumberActivity with
        // game_id and img. Any other value, for example "quiz", opens Offerwall with the item
        // extras.
        runGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gameType.equals("piano")){
                    Intent intent = new Intent(getApplicationContext(), PianoActivity.class);
                    // startActivity is called on the application context, which is not an
                    // Activity, so FLAG_ACTIVITY_NEW_TASK is required; without it Android throws.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("game_id", gameId);
                    getApplicationContext().startActivity(intent);
                }else if (gameType.equals("number")){
                    Intent intent = new Intent(getApplicationContext(), LuckynumberActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("game_id", gameId);
                    intent.putExtra("img",imageUrl);
                    getApplicationContext().startActivity(intent);
                }else{
                    Intent intent = new Intent(getApplicationContext(), Offerwall.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", itemId);
                    intent.putExtra("url", url);
                    intent.putExtra("img", imageUrl);
                    intent.putExtra("dur", duration);
                    intent.putExtra("video_id", videoId);
                    intent.putExtra("point", points);
                    intent.putExtra("screen", screen);
                    intent.putExtra("title", title);
                    getApplicationContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on first display and on each return to this screen, for example after a launched
        // game activity closes, so the score line is refreshed.
        super.onResume();
        if(!App.isVpnActive()) {
            loadPianoRank();
        }
    }

    /**
     * Requires a signed-in Firebase user, because getCurrentUser().getUid() is read here. Sends
     * method_name, game_id, x_auth_token, the app version code under "Value" and firebase_id.
     */
    public void loadPianoRank() {
        progressDialog.show();
        final AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams mRequestParams = new RequestParams();
        Gson mJsonBuilder = new Gson();
        // Gson turns the new SaltGenerator's fields into a JsonObject; the addProperty calls below
        // add the request fields on top of them.
        JsonObject jsonMap = (JsonObject) mJsonBuilder.toJsonTree(new SaltGenerator());
        jsonMap.addProperty("method_name", "get_piano_rank");
        jsonMap.addProperty("game_id", gameId);
        jsonMap.addProperty("x_auth_token", AuthTokenProvider.getToken());
        jsonMap.addProperty("Value",App.getVersionCode(this));
        jsonMap.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid() );
        // The whole JSON string is encrypted by SaltGenerator.encryptString and sent as the single
        // form parameter "data".
        mRequestParams.put("data", SaltGenerator.encryptString(jsonMap.toString()));
        // The post target is the string returned by Javaaescipher.decryptData(). The handler is
        // built on the main thread, so its callbacks come back on it and can touch views.
        httpClient.post(Javaaescipher.decryptData(),mRequestParams, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The response must be an object holding the array "ANDROID_REWARDS_APP". If
                    // that key is missing, a JSONException is thrown and the catch below dismisses
                    // the indicator.
                    JSONArray jsonArray = jsonObject.getJSONArray("ANDROID_REWARDS_APP");
                    for (int i = 0; i <jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        String Score = o.getString("score");
                        String rank = o.getString("rank");
                        String status = o.getString("status");

                        // Only status "1" shows the result layout. Example: score "120" and rank
                        // "3" give "High Score: 120 | Rank: #3", while a "number" game shows "Your
                        // Pick: 120" with rank N/A. If several entries have status "1", the last
                        // one's text is what stays on screen.
                        if (status.equals("1")) {
                            progressDialog.dismiss();
                            resultLayout.setVisibility(View.VISIBLE);
                            recentlyText.setVisibility(View.VISIBLE);

                            if (gameType.equals("number")){
                                scoreText.setText("Your Pick: "+Score+"   |    Rank: # N/A");
                            }else {
                                scoreText.setText("High Score: "+Score+"   |    Rank: #"+rank);
                            }
                        }else{
                            progressDialog.dismiss();
                        }
                    }
                    // An empty array (no score for this game yet) ends the loading too.
                    progressDialog.dismiss();
                }
                catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("error",error.toString());
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Hides the button first, so no second request can start while this one runs. Every outcome
     * below leaves it hidden, so the list loads only once per activity instance.
     */
    private void loadWinnerList() {
        loadButton.setVisibility(View.GONE);
        rewardList.clear();
        progressBar.setVisibility(View.VISIBLE);
        final AsyncHttpClient httpClient = new AsyncHttpClient();
        RequestParams mRequestParams = new RequestParams();
        Gson mJsonBuilder = new Gson();
        JsonObject jsonMap = (JsonObject) mJsonBuilder.toJsonTree(new SaltGenerator());
        jsonMap.addProperty("method_name", "winner_list");
        // Sends gameType under "game", not gameId.
        jsonMap.addProperty("game", gameType);
        jsonMap.addProperty("x_auth_token", AuthTokenProvider.getToken());
        jsonMap.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid() );
        mRequestParams.put("data", SaltGenerator.encryptString(jsonMap.toString()));
        httpClient.post(Javaaescipher.decryptData(),mRequestParams, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Responseg", new String(responseBody));
                String response = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("ANDROID_REWARDS_APP");

                    for (int i = 0; i <jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        // Each outer entry holds a nested "user_rewads_point" array. Rows from
                        // every entry are flattened into the one rewardList.
                        JSONArray rewardsArray = o.getJSONArray("user_rewads_point");

                        for (int j = 0; j < rewardsArray.length(); j++) {
                            JSONObject c = rewardsArray.getJSONObject(j);

                            String id = c.getString("id");
                            String title = c.getString("title");
                            String thumbnail = c.getString("thumbnail");
                            String user_id = c.getString("user_id");
                            String activity_type = c.getString("activity_type");
                            String points = c.getString("points");
                            String dateJson = c.getString("date");
                            String timeJson = c.getString("time");

                            // All eight fields are read with getString, so one missing key throws.
                            // The catch then shows the no-participants text, even if earlier rows
                            // were already parsed.
                            RewardHistory rewardItem = new RewardHistory(id,title,thumbnail,user_id,activity_type, points,dateJson,timeJson);
                            rewardList.add(rewardItem);
                        }
                    }

                    // With no rows, only the no-participants text is shown. Otherwise a new
                    // adapter over rewardList is attached and the list is made visible.
                    if(rewardList.size() == 0){
                        progressBar.setVisibility(View.GONE);
                        noParticipantsText.setVisibility(View.VISIBLE);
                        loadButton.setVisibility(View.GONE);
                    }else{
                        progressBar.setVisibility(View.GONE);
                        loadButton.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        noParticipantsText.setVisibility(View.GONE);
                        adapter = new RewardHistoryAdapter(GameInfo.this, rewardList);
                        recyclerView.setAdapter(adapter); // set adapter
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    noParticipantsText.setVisibility(View.VISIBLE);
                    loadButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request ends the same way as an empty result: the spinner is hidden,
                // the no-participants text is shown and the button stays gone.
                progressBar.setVisibility(View.GONE);
                noParticipantsText.setVisibility(View.VISIBLE);
                loadButton.setVisibility(View.GONE);
            }
        });
    }
}
