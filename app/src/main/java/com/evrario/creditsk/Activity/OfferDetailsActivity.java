/*
 * Shows one offer's details from the launching Intent and lets the user either start the offer or
 * open its app if it is already installed. onCreate sends the user back to SplashScreen when no
 * config is loaded. Otherwise it styles the bar, calls bindViews to copy extras into fields and
 * wire the buttons, then calls buildOfferUrl to derive offerUrl from link and type. The complete
 * button reads offerUrl only when clicked, so it is set by then even though buildOfferUrl runs
 * after bindViews.
 */
package com.evrario.creditsk.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.sdsmdg.tastytoast.TastyToast;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.BannerAdHelper;
import com.evrario.creditsk.Utils.SaltGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferDetailsActivity extends AppCompatActivity {

    /**
     * Looked up in bindViews; they stay null until it runs.
     */
    TextView appname,description,details,instructions,first,second,third,fourth,button,complete,later;

    FirebaseAuth auth;
    /**
     * Filled from Intent extras in bindViews, except offerUrl, which buildOfferUrl derives from
     * link and type.
     */
    String offerId,iconUrl,appName,amountValue,bgImageUrl,link,offerUrl,packageId,type;
    String firstText,secondText,thirdText,fourthText,instructionsTitle;
    LinearLayout commSpace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        LinearLayout adContainer = findViewById(R.id.adView);
        setSupportActionBar(toolbar);

        BannerAdHelper bannerHelper = new BannerAdHelper(this, adContainer);
        bannerHelper.loadBanner();

        auth= FirebaseAuth.getInstance();
        // An empty loaded config sends the user to SplashScreen; the return skips the toolbar
        // setup, bindViews and buildOfferUrl for this finished instance.
        if(SharedUtilsHolder.sharedUtils.getLoadedConfig().matches("")) {
            Intent intent = new Intent(OfferDetailsActivity.this,SplashScreen.class);
            startActivity(intent);
            finish();
            return;
        }
        getSupportActionBar().setTitle(R.string.offer_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        getSupportActionBar().setElevation(0);
        // A fullscreen, stable layout lets content draw under the status bar, which
        // makeStatusBarTransparent then makes see-through; both need API 21 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        makeStatusBarTransparent();
        bindViews();
        buildOfferUrl();
    }

    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which maps
     * to false.
     */
    private boolean isPackageInstalled() {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageId, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    /**
     * Starts from the fields of a new SaltGenerator, adds the method name, offer id, token, email,
     * UID, points and activity label, and posts the encrypted JSON as the single form field "data"
     * to the URL from Javaaescipher.decryptData(). The post is asynchronous and returns before any
     * reply. A signed-in user is required, since getCurrentUser() is read directly.
     */
    public void submitOfferCredit(String amount,String activityname,String offerId) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        JsonObject jsonMap = (JsonObject) gson.toJsonTree(new SaltGenerator());
        jsonMap.addProperty("method_name","user_offeradd");
        jsonMap.addProperty("offer_id",offerId);
        jsonMap.addProperty("x_auth_token", AuthTokenProvider.getToken());
        jsonMap.addProperty("email",auth.getCurrentUser().getEmail());
        jsonMap.addProperty("points", amount);
        jsonMap.addProperty("firebase_id",auth.getCurrentUser().getUid());
        jsonMap.addProperty("Activity",activityname);
        params.put("data", SaltGenerator.encryptString(jsonMap.toString()));
        client.post(Javaaescipher.decryptData(),params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // The reply must be a JSON object with an array "ANDROID_REWARDS_APP". Each entry
                // whose "success" is not the string "1" shows its "msg" as an error toast, and
                // successes show nothing. A malformed body or missing key only prints a stack
                // trace.
                Log.d("Response",new String(bytes));
                String getServerResp= new String(bytes);
                try {
                    JSONObject jsonObject=new JSONObject(getServerResp);
                    JSONArray jsonArray=jsonObject.getJSONArray("ANDROID_REWARDS_APP");

                    for (int k=0;k<jsonArray.length();k++)
                    {
                        JSONObject jo=jsonArray.getJSONObject(k);
                        String status=jo.getString("success");

                        String msg = jo.getString("msg");

                        if (!status.equals("1")) {
                            TastyToast.makeText(OfferDetailsActivity.this, msg, TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                    }}catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Failures are only logged; the user sees no message.
                Log.d("error",throwable.toString());
            }
        });



    }
    /**
     * Must run before buildOfferUrl, which reads the link and type fields set here.
     */
    void bindViews() {
        appname=findViewById(R.id.title);
        description=findViewById(R.id.description);
        instructions=findViewById(R.id.instructions);
        first=findViewById(R.id.first);
        second=findViewById(R.id.second);
        third=findViewById(R.id.third);
        fourth=findViewById(R.id.fourth);
        details=findViewById(R.id.des);
        complete=findViewById(R.id.complete_button);
        button=findViewById(R.id.button);
        later=findViewById(R.id.later);
        commSpace = findViewById(R.id.comSpace);
        ImageView icon_img = (ImageView) findViewById(R.id.offer_icon);
        ImageView bg = (ImageView)findViewById(R.id.bg_image);
        ImageView status_image = (ImageView) findViewById(R.id.status_image);
        String uniqId = getIntent().getStringExtra("uniq_id");
        offerId=getIntent().getStringExtra("offerid");
            appName = getIntent().getStringExtra("app_name");
        packageId = getIntent().getStringExtra("package_id");
        String des =(getIntent().getStringExtra("description"));
        iconUrl = getIntent().getStringExtra("icon_url");
        bgImageUrl = getIntent().getStringExtra("bg_image_url");
        amountValue =getIntent().getStringExtra("amount");
        String originalCreditAmount =getIntent().getStringExtra("OriginalAmount");
        link = getIntent().getStringExtra("link");
        type =getIntent().getStringExtra("partner");

        firstText=getIntent().getStringExtra("first_text");
        instructionsTitle=getIntent().getStringExtra("instructionsTitle");
        secondText=getIntent().getStringExtra("second_text");
        thirdText=getIntent().getStringExtra("third_text");
        fourthText=getIntent().getStringExtra("fourth_text");

        Boolean fullInstruction = getIntent().getBooleanExtra("webview",false);
        if (getIntent().hasExtra("description")) {
            details.setText(getIntent().getStringExtra("description"));
        } else {
            details.setText(getIntent().getStringExtra("description"));
        }
        appname.setText(appName);
        // Example: amount "50" gives the earn text, "50", the currency text and the on-this-offer
        // text, joined by single spaces.
        this.description.setText(getString(R.string.earn)+" "+amountValue+" "+getString(R.string.app_currency)+" "+getString(R.string.on_this_offer));
        RequestBuilder<Drawable> d = Glide.with(this)
                .load(iconUrl);
        RequestOptions op = new RequestOptions()
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image);
        // The placeholder shows while the icon loads and also when loading fails.
        d.apply(op);
        d.into(icon_img);
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.LOLLIPOP){
            commSpace.setElevation(20);
        }
        instructions.setText(instructionsTitle);
        first.setText(firstText);
        second.setText(secondText);
        third.setText(thirdText);
        fourth.setText(fourthText);
        complete.setText(getResources().getString(R.string.complete_offer));
        // An empty background URL skips loading; the extra is expected to be present, since
        // isEmpty() is called on it.
        if(!bgImageUrl.isEmpty()) {
            Glide.with(this).load(bgImageUrl).into(bg);
        }
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The credit request is sent only when no VPN is reported, but the offer URL opens
                // in either case.
                if (!App.isVpnActive()){
                    submitOfferCredit(amountValue,appName+" Offer Credit",offerId);
                }
                AuthTokenProvider.openUrl(OfferDetailsActivity.this,offerUrl);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button is visible only when isPackageInstalled() returned true, so a launch
                // intent is expected to exist.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageId);
                startActivity(launchIntent);
            }
        });
        isPackageInstalled();
        // An installed app gets the open-app button in place of complete, so the offer cannot be
        // started again from this screen.
        if (isPackageInstalled()) {
            complete.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
        }else{
            button.setVisibility(View.GONE);
            complete.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Chooses how the user's email enters the link according to the partner type. Example: for
     * "ogads", link L becomes L + "&aff_sub5=" + email. "offertoro" and all other types replace
     * every "[USER_ID]" in the link with the email. type must be non-null, since switching on a
     * null String throws.
     */
    void buildOfferUrl(){
        switch (this.type) {
                case "ogads": {
                    offerUrl=link+"&aff_sub5="+auth.getCurrentUser().getEmail();
                    return;
                }
                case "offertoro": {
                    this.offerUrl = this.link.replace("[USER_ID]",auth.getCurrentUser().getEmail());
                    return;
                }
                // "none" falls through to the default substitution
                case "none":
                    this.offerUrl = this.link;
                default:
                    this.offerUrl = this.link.replace("[USER_ID]", auth.getCurrentUser().getEmail());
                    return;
            }
    }

}
