/*
 * Drives the app's main screen: a four-page pager tied to a bottom navigation bar, a points
 * counter in the toolbar, and dialogs for daily check-in, rewarded videos, a video cooldown
 * countdown and account suspension. Each server call builds a JSON object seeded from a
 * SaltGenerator, adds an action name, the signed-in user's identity, an auth token and the version
 * code, encrypts the whole text into one "data" form field, and posts it to the address
 * Javaaescipher.decryptData returns. loadUserPoints fills the shared state (videoCount,
 * videoLimitDate, dataLoaded, the "coins" preferences) that onWatchVideoClicked later reads. A VPN
 * check from App gates most network calls.
 */
package com.evrario.creditsk.Activity;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.onesignal.OneSignal;
import com.pollfish.classes.SurveyInfo;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;
import com.pollfish.interfaces.PollfishUserRejectedSurveyListener;
import com.sdsmdg.tastytoast.TastyToast;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.AdManager;
import com.evrario.creditsk.Utils.App;
import com.evrario.creditsk.Utils.AuthTokenProvider;
import com.evrario.creditsk.Utils.BannerAdHelper;
import com.evrario.creditsk.Utils.FragmentListPagerAdapter;
import com.evrario.creditsk.Utils.Javaaescipher;
import com.evrario.creditsk.Utils.RewardedVideoManager;
import com.evrario.creditsk.Utils.SaltGenerator;

import app.fragment.GameOffersFragment;
import app.fragment.InviteFragment;
import app.fragment.MainFragment;
import app.fragment.ProfileFragment;
import app.prefs.PrefsFile;
import app.prefs.PrefsReader;

import dmax.dialog.SpotsDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The survey listener callbacks below only hide progressDialog, show a toast or log; the received
 * and completed callbacks do nothing.
 */
public class Home extends AppCompatActivity implements PollfishSurveyReceivedListener, PollfishSurveyCompletedListener, PollfishOpenedListener, PollfishClosedListener, PollfishSurveyNotAvailableListener, PollfishUserNotEligibleListener, PollfishUserRejectedSurveyListener {
    /**
     * The bottom-nav item last checked by onPageSelected; null until the first page change, in
     * which case item 0 is unchecked instead.
     */
    MenuItem selectedMenuItem;
    BottomNavigationView bottomNav;
    TextView levelText;
    LinearLayout clickLayout;
    FirebaseAuth firebaseAuth;
    FirebaseAuth.AuthStateListener authStateListener;
    ProgressDialog progressDialog;
    private AdManager adManager;
    private RewardedVideoManager videoLoader;
    /**
     * The "tm" string from the last points reply with status "1", later parsed by
     * showVideoLimitDialog as "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    String videoLimitDate;
    /**
     * Set true only by a points reply with status "1"; until then onWatchVideoClicked opens no
     * video dialog and shows a wait toast.
     */
    Boolean dataLoaded = false;
    /**
     * Last countdown text built by the limit dialog's runnable, as hours:minutes:seconds left
     * after whole days are dropped.
     */
    String countdownText;
    private ViewPager viewPager;
    MainFragment homeFragment;
    GameOffersFragment dashboardFragment;
    InviteFragment inviteFragment;
    ProfileFragment profileFragment;
    /**
     * Float copy of rewardCount, compared against 4 in showCoinsReceivedDialog.
     */
    float checkinCount;
    /**
     * Coin dialogs confirmed since the last reset; it returns to 0 each time it reaches 4.
     */
    int rewardCount = 0;
    /**
     * The server's "video" value parsed as an int; it stays 0 until the first successful points
     * reply, which makes onWatchVideoClicked show the limit dialog.
     */
    int videoCount = 0;
    /**
     * Never reset, so after the first press any later back press, however long after, finishes the
     * activity.
     */
    int backPressCount = 0;
    /**
     * Filled asynchronously by the push SDK callback and sent as "password" in loadUserPoints; a
     * points request made before the callback runs sends null.
     */
    String oneSignalId;

    static {
        // Runs once when the class is initialized; getMethod is bound from this library, so if it
        // cannot be loaded the class fails to initialize.
        System.loadLibrary("keys");
    }
    /**
     * Native method whose returned string becomes "method_name" in reportAdReward.
     */
    private native static String getMethod();

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network getActiveNetworkInfo returns null, giving false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Thin static wrapper so reportAdReward reads the native value through one place.
     */
    private static String rewardMethodName(){
        return getMethod();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        levelText = (TextView) findViewById(R.id.tvLevel);
        clickLayout = (LinearLayout) findViewById(R.id.ccc);
        viewPager = findViewById(R.id.viewpager);
        LinearLayout adContainer =(LinearLayout)findViewById(R.id.adView);
        // The banner starts loading as soon as its container exists, independent of the network
        // and config checks below.
        new BannerAdHelper(this,adContainer).loadBanner();
        setSupportActionBar(toolbar);
        // Placeholder shown until a points reply with status "1" writes the balance.
        levelText.setText("00");
        App.getInstance().getCountry();
        bottomNav=findViewById(R.id.navigation);
        // Maps nav items to pages: home 0, dashboard 1, invite 2, notifications 3. Returning false
        // leaves the tapped item unchecked here; onPageSelected checks it after the pager moves,
        // so taps and swipes share one path.
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int itemId = item.getItemId();
                if(itemId==R.id.navigation_home){
                    viewPager.setCurrentItem(0);
                }
                else if (itemId == R.id.navigation_notifications) {
                    viewPager.setCurrentItem(3);
                }
                else if (itemId == R.id.invite) {
                    viewPager.setCurrentItem(2);

                }
                else if(itemId==R.id.navigation_dashboard){
                  viewPager.setCurrentItem(1);

                }
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Clears the previous check before setting the new one, so only one item looks
                // selected.
                if(selectedMenuItem!=null){
                    selectedMenuItem.setChecked(false);
                }
                else {
                    bottomNav.getMenu().getItem(0).setChecked(false);
                }
                // set navigation menu item state
                Log.d("page", "onPageSelected: "+position);
                // getItem(position) relies on the menu items being in the same order as the pages
                // added in setupViewPager; a page index with no matching menu item would throw.
                bottomNav.getMenu().getItem(position).setChecked(true);
                selectedMenuItem = bottomNav.getMenu().getItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must run before any page change so the adapter exists when the pager is moved.
        setupViewPager(viewPager);
        firebaseAuth = FirebaseAuth.getInstance();
        new Handler();
        // Stores the push user id whenever the SDK reports it; nothing waits for it.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                oneSignalId = userId;
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        progressDialog.setCancelable(true);
        // matches("") is true only for an empty string, so an empty loaded config sends the user
        // back to the splash screen; the return skips the rest of setup, including the listeners
        // that onDestroy later removes.
        if (SharedUtilsHolder.sharedUtils.getLoadedConfig().matches("")){
            Intent i = new Intent(this, SplashScreen.class);
            startActivity(i);
            finish();
            return;
        }
        // Tapping the points counter refreshes it only when online and with no VPN; with a VPN
        // active the tap does nothing.
        levelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isNetworkConnected()){
                    Toast.makeText(Home.this, "Connect to internet nd try again!", Toast.LENGTH_SHORT).show();
                }else {
                    if (!App.isVpnActive()){
                        loadUserPoints();
                    }
                }
            }
        });
        adManager = new AdManager(this);
        videoLoader = new RewardedVideoManager(this);
        firebaseAuth.getCurrentUser().getUid().substring(firebaseAuth.getCurrentUser().getUid().length() - 6);
        // There is no return after finish(), so the rest of onCreate still runs, including the
        // final points request guarded only by the VPN check.
        if (!isNetworkConnected()) {
            Intent i = new Intent(this, NoInternet.class);
            startActivity(i);
            finish();
        }
        // Notification channels exist only from API 26; creating a channel again with the same id
        // each launch does not add a second one.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationManager mNotificationManager =(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The user-visible name of the channel.
            CharSequence name = "Coin Win";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Create the notification channel.
            NotificationChannel mChannel = new NotificationChannel("my_channel_01", name, importance);
            mChannel.setDescription("http://www.coinapp.example");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Per the platform's vibration pattern format, the first value is the delay before
            // vibrating and the values then alternate on and off durations in milliseconds.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // The layout click triggers a points refresh plus a three-second spinner.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingDialog();
            }
        });
        //logout
        firebaseAuth.addAuthStateListener(authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                if (firebaseAuth.getCurrentUser() == null) {
                    Toast.makeText(Home.this, "Logged out", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(getApplicationContext(), onBoarding.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        // On a VPN the suspension dialog appears and the points request is skipped; without one
        // the balance loads at once.
        if (App.isVpnActive()){
            showSuspendedDialog();
        }
        if (!App.isVpnActive()){
            loadUserPoints();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firebaseAuth.removeAuthStateListener(authStateListener);
    }

    @Override
    protected void onResume() {
        // Re-checked on each return to the foreground, so turning on a VPN while the app is
        // backgrounded shows the suspension dialog on return.
        super.onResume();
        if (App.isVpnActive()){
            showSuspendedDialog();
        }
    }

    /**
     * The order fragments are added here fixes page indices 0 to 3, which both the nav listener
     * and onPageSelected depend on. An offscreen limit of 3 with four pages keeps every fragment
     * alive whichever page is shown.
     */
    private void setupViewPager(ViewPager viewPager) {
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        homeFragment=new MainFragment();
        dashboardFragment = new GameOffersFragment();
        inviteFragment=new InviteFragment();
        profileFragment=new ProfileFragment();

        adapter.addFragment(homeFragment);
        adapter.addFragment(dashboardFragment);
        adapter.addFragment(inviteFragment);
        adapter.addFragment(profileFragment);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
    }
    /**
     * Hands the URL to any app that handles ACTION_VIEW; if none does, startActivity throws.
     */
    public void openUrl(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs.
     */
    public void openReferrals(View view) {
        startActivity(new Intent(this, Group.class));
    }
    public void openNotifications(View view) {
        startActivity(new Intent(this, Notification.class));
    }
    /**
     * Not cancelable, so only the two buttons close it; Ok asks videoLoader to load a rewarded
     * video and closes the dialog at once.
     */
    void showLoadVideoDialog() {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        alertDialog.setTitleText("Load Video");
        alertDialog.setContentText("Watch video to get " + SharedUtilsHolder.sharedUtils.getVideoCoins() + " coins");
        alertDialog.setCancelable(false);
        alertDialog.setCustomImage(R.drawable.play);
        alertDialog.setCancelText("Cancel");
        alertDialog.setConfirmText("Ok");
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                videoLoader.loadRewardedVideo();
                alertDialog.dismiss();
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                alertDialog.dismiss();
            }
        })
                .show();
    }
    /**
     * Refreshes points (unless a VPN is on) and shows a non-cancelable spinner; the Timer fires
     * once after 3000 ms, dismisses it and cancels itself so its thread ends.
     */
    void showLoadingDialog() {
        if (!App.isVpnActive()){
            loadUserPoints();
        }
        final AlertDialog alertDialog = new SpotsDialog.Builder().setContext(Home.this).setTheme(R.style.Custom).setCancelable(false).build();
        alertDialog.show();
        Timer mtime = new Timer();
        mtime.schedule(new TimerTask() {
            @Override
            public void run() {
                alertDialog.dismiss();
                mtime.cancel();
            }
        }, 3000);
    }

    /**
     * Shown after a successful check-in; confirming shows an interstitial, then reloads points so
     * the new balance appears.
     */
    void showDailyCheckinDialog() {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        alertDialog.setTitleText("Congratulation!");
        alertDialog.setCancelable(false);
        alertDialog.setContentText("You received " + SharedUtilsHolder.sharedUtils.getCheckinCoins() + " daily checkin coins");
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                adManager.showInterstitial("no");
                alertDialog.dismiss();
                if (!App.isVpnActive()){
                    loadUserPoints();
                }
            }
        })
                .show();
    }
    /**
     * Each confirm bumps rewardCount; for example, at 3 a confirm makes it 4, which reaches the
     * limit, so points reload and the count resets to 0. The interstitial shows only when the
     * config value is exactly "true".
     */
    public void showCoinsReceivedDialog() {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        alertDialog.setTitleText("Congratulation!");
        alertDialog.setContentText("You received " + SharedUtilsHolder.sharedUtils.getVideoCoins() + " coins");
        alertDialog.setCancelable(false);
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                rewardCount++;
                checkinCount = rewardCount;
                if (checkinCount >= 4) {
                    if (!App.isVpnActive()){
                        loadUserPoints();
                    }
                    rewardCount = 0;
                }
                if (SharedUtilsHolder.sharedUtils.getInterstitialOnReward().equals("true")) {
                    adManager.showInterstitial("no");
                }
                alertDialog.dismiss();
            }
        }).show();
    }

    /**
     * With data loaded, a videoCount of 0 or 1 shows the countdown to videoLimitDate and 2 or more
     * offers a video; for example "video":"1" gives the limit dialog and "2" the load dialog.
     */
    public void onWatchVideoClicked() {
        if (dataLoaded){
            if (videoCount<=1){
                showVideoLimitDialog(videoLimitDate);
            }else {
                showLoadVideoDialog();
            }
        }else {
            TastyToast.makeText(this,"Please wait loading video data.",TastyToast.LENGTH_LONG,TastyToast.ERROR);
        }

    }

    /**
     * The check-in request is skipped silently when a VPN is active.
     */
    public void tryDailyCheckin() {
        if (!App.isVpnActive()){
            requestCheckin();
        }

    }

    /**
     * The progress dialog opens before posting and closes on each reply path: dismissed after
     * parsing or a parse error, hidden on failure.
     */
    public void requestCheckin() {
        progressDialog.show();
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(true);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson builder = new Gson();
        // The salt object's fields form the base of the payload; the properties below are added on
        // top before the whole text is encrypted.
        JsonObject json = (JsonObject) builder.toJsonTree(new SaltGenerator());
        json.addProperty("method_name", "checkin");
        json.addProperty("email", firebaseAuth.getCurrentUser().getEmail());
        json.addProperty("x_auth_token", AuthTokenProvider.getToken());
        json.addProperty("Value", App.getVersionCode(this));
        json.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());
        // The entire JSON text travels encrypted in the single "data" form field.
        params.put("data", SaltGenerator.encryptString(json.toString()));
        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String r = new String(responseBody);
                try {

                    // Extract JSON array from the response
                    JSONObject object = new JSONObject(r);
                    // A reply without this array throws JSONException, which lands in the catch
                    // and only closes the progress dialog.
                    JSONArray array = object.getJSONArray("ANDROID_REWARDS_APP");
                    // If no of array elements is not zero
                    if (array.length() != 0) {
                        // Loop through each array element
                        for (int i = 0; i < array.length(); i++) {
                            // Get JSON object
                            JSONObject obj = array.getJSONObject(i);
                            String status = obj.getString("success");
                            String statMessage = obj.getString("msg");
                            // "success" equal to "1" means the check-in was accepted; any other
                            // value shows the server's "msg". Each array element produces its own
                            // dialog.
                            if (status.equals("1")) {
                                progressDialog.dismiss();
                                showDailyCheckinDialog();
                            }else {
                                progressDialog.dismiss();
                                showErrorDialog(statMessage);
                            }
                        }
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("error", error.toString());
                progressDialog.hide();
            }
        });
    }

    /**
     * Writes "suspend" = "yes" before showing the dialog; the flag is never cleared here and is
     * sent by every later loadUserPoints. Confirming signs out, which also triggers the onBoarding
     * redirect, and closes this screen.
     */
    public void showSuspendedDialog() {
        PrefsFile suspendPrefs = new PrefsFile(this, "suspend", Context.MODE_PRIVATE);
        suspendPrefs.put("suspend", "yes");
        SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText("Your account suspend!");
        String message =
                "Using VPN/Proxy may block your account, Turn off VPN/Proxy.";
        alertDialog.setContentText(message);
        alertDialog.setConfirmText(getString(R.string.ok));
        alertDialog.setCancelable(false);
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                firebaseAuth.signOut();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Fetches the balance and feature counters; the reply's status decides between storing the
     * data, a suspension alert, or a login-again alert.
     */
    public void loadUserPoints() {
        PrefsFile suspendPrefs = new PrefsFile(this, "suspend", Context.MODE_PRIVATE);
        // Defaults to "no" when the suspension flag was never written.
        String suspend = suspendPrefs.get("suspend", "no");
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson builder = new Gson();
        JsonObject json = (JsonObject) builder.toJsonTree(new SaltGenerator());
        json.addProperty("method_name", "get_point");
        json.addProperty("email", firebaseAuth.getCurrentUser().getEmail());
        json.addProperty("password", oneSignalId);
        json.addProperty("x_auth_token", AuthTokenProvider.getToken());
        json.addProperty("Value", App.getVersionCode(this));
        json.addProperty("suspend", suspend);
        json.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());
        params.put("data", SaltGenerator.encryptString(json.toString()));
        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String r = new String(responseBody);
                String status = null;
                try {

                    JSONObject object = new JSONObject(r);
                    JSONArray array = object.getJSONArray("ANDROID_REWARDS_APP");

                    // If no of array elements is not zero
                    if (array.length() != 0) {
                        // Loop through each array element
                        for (int i = 0; i < array.length(); i++) {
                            // Get JSON object
                            JSONObject obj = array.getJSONObject(i);
                            // In this reply "success" holds the points balance, while in the
                            // check-in and reward replies it is the status flag.
                            String points = obj.getString("success");
                             status = obj.getString("status");
                             String invite =obj.getString("invite");
                             String spin = obj.getString("spin");
                             String scratch=obj.getString("scratch");
                             String youtube = obj.getString("youtube");
                             String tel = obj.getString("tele");
                             String insta = obj.getString("insta");
                             String fb = obj.getString("fb");
                            String vidDate = obj.getString("tm");
                            // Only status "1" updates the stored values, levelText, videoCount and
                            // dataLoaded; "0" and any other value show alerts whose confirm signs
                            // the user out.
                            if (status.equals("1")) {
                                videoLimitDate = vidDate;
                                dataLoaded = true;
                                // Values are stored as the strings received, so readers of the
                                // "coins" preferences must parse them.
                                PrefsReader coins = new PrefsFile(Home.this, "coins", Context.MODE_PRIVATE);
                                coins.put("coins", points);
                                coins.put("invite", invite);
                                coins.put("spin", spin);
                                coins.put("scratch_left",scratch);
                                coins.put("youtube",youtube);
                                coins.put("tele",tel);
                                coins.put("insta",insta);
                                coins.put("fb",fb);
                                levelText.setText(points);
                                // Parsed last, after the other values are saved and the text is
                                // set.
                                videoCount = Integer.parseInt(obj.getString("video"));
                            } else if (status.equals("0")) {
                                showAlertDialog("Your account Suspend", "We found suspicious activity on your account and as a result your account suspended");
                            }else {
                                showAlertDialog("Login again!", "Something Wrong Please login again.");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // On a malformed reply nothing changes, so dataLoaded keeps its earlier value.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("error", error.toString());
            }
        });
    }

    /**
     * Shows a server or parse message; confirming also shows an interstitial before closing.
     */
    void showErrorDialog(String errorMessage) {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        alertDialog.setTitleText("Oops...");
        alertDialog.setContentText(errorMessage);
        alertDialog.setCancelable(false);
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                adManager.showInterstitial("no");
                alertDialog.dismiss();
            }
        })
                .show();
    }

    @Override
    public void onBackPressed() {
        if (backPressCount==0){
            TastyToast.makeText(getApplicationContext(), getString(R.string.back_again), TastyToast.LENGTH_LONG, TastyToast.DEFAULT);
            backPressCount=1;
        }else if (backPressCount==1){
            finish();
        }
    }

    /**
     * Every use of this alert ends with sign-out and closing the screen, so it suits only
     * account-level problems.
     */
    void showAlertDialog(String title, String contentText) {
        final SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText(title);
        alertDialog.setContentText(contentText);
        alertDialog.setConfirmText(getString(R.string.ok));
        alertDialog.setCancelable(false);
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                firebaseAuth.signOut();
                finish();
            }
        }).show();
    }

    /**
     * Reports an ad reward with the given points, type and extra info as strings; "user_id"
     * carries the email and "geo" the country from App.
     */
    public void reportAdReward(String rewardPoints, String adType, String offInfo) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        Gson builder = new Gson();
        JsonObject json = (JsonObject) builder.toJsonTree(new SaltGenerator());
        json.addProperty("method_name", rewardMethodName());
        json.addProperty("user_id", firebaseAuth.getCurrentUser().getEmail());
        json.addProperty("user_points", rewardPoints);
        json.addProperty("ads", offInfo);
        json.addProperty("x_auth_token", AuthTokenProvider.getToken());
        json.addProperty("Value", App.getVersionCode(this));
        json.addProperty("token", "YOUR_API_TOKEN");
        json.addProperty("firebase_id", firebaseAuth.getCurrentUser().getUid());
        json.addProperty("geo", App.getInstance().getCountry());
        json.addProperty("type", adType);
        params.put("data", SaltGenerator.encryptString(json.toString()));
        client.post(Javaaescipher.decryptData(), params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.d("Response", new String(responseBody));
                String r = new String(responseBody);
                try {

                    // Extract JSON array from the response
                    JSONObject object = new JSONObject(r);
                    JSONArray array = object.getJSONArray("ANDROID_REWARDS_APP");

                    // If no of array elements is not zero
                    if (array.length() != 0) {

                        // Loop through each array element
                        for (int i = 0; i < array.length(); i++) {

                            // Get JSON object
                            JSONObject obj = array.getJSONObject(i);
                            String statMessage = obj.getString("msg");
                            String status = obj.getString("success");
                            // A non-"1" status shows the server message; success with no VPN shows
                            // the coins dialog and reloads points; success with a VPN active shows
                            // nothing.
                            if (!status.equals("1")) {
                                showErrorDialog(statMessage);
                            } else if (!App.isVpnActive()){
                                showCoinsReceivedDialog();
                                loadUserPoints();
                            }

                        }


                    }
                    // progressDialog is dismissed on every reply and failure path; dismissing a
                    // dialog that is not showing has no effect.
                    progressDialog.dismiss();
                } catch (JSONException e) {

                    e.printStackTrace();
                    progressDialog.dismiss();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                // If there is something wrong with the connection


            }
        });
    }

    /**
     * Left empty; reaching or finishing a survey triggers nothing on this screen.
     */
    @Override
    public void onPollfishSurveyReceived(SurveyInfo surveyInfo) {

    }

    @Override
    public void onPollfishSurveyCompleted(SurveyInfo surveyInfo) {

    }

    /**
     * hide() keeps the dialog instance for reuse, unlike dismiss().
     */
    @Override
    public void onUserNotEligible() {
        progressDialog.hide();
        TastyToast.makeText(this, "You are not eligible currently. Please try again later", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        Log.d("Pollfish", "onUserNotEligible()");
    }

    @Override
    public void onPollfishOpened() {
        progressDialog.hide();
        Log.d("Pollfish", "onPollfishOpened()");
    }

    @Override
    public void onUserRejectedSurvey() {
        progressDialog.hide();
        Log.d("Pollfish", "onUserRejectedSurvey()");
    }

    @Override
    public void onPollfishSurveyNotAvailable() {
        progressDialog.hide();
        TastyToast.makeText(this, "Survey not available. Please try again later", TastyToast.LENGTH_LONG, TastyToast.ERROR);
        Log.d("Pollfish", "onPollfishSurveyNotAvailable()");
    }

    @Override
    public void onPollfishClosed() {
        progressDialog.hide();
        Log.d("Pollfish", "onPollfishClosed()");
    }

    /**
     * Shows a non-cancelable dialog whose text counts down to countdownDate, refreshed once a
     * second on the UI thread.
     */
    void showVideoLimitDialog(final String countdownDate) {

        SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        alertDialog.setTitleText("Video limit over");


        final Handler handler = new Handler();
        // The runnable re-posts itself before doing any work, so a parse failure still keeps the
        // ticks going; it stops only when the dialog is no longer showing or the activity is
        // destroyed.
        final Runnable r = new Runnable() {
            public void run() {
                // The countdown ends with its dialog, or with this screen.
                if (!alertDialog.isShowing() || isDestroyed()) {
                    return;
                }
                handler.postDelayed(this, 1000);
                try {
                    // The end time is given in UTC
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    Date date = dateFormat.parse(countdownDate);
                    Date date2 = new Date();
                    // Once the end time has passed the text stays at 00:00:00 while ticks continue
                    // until the dialog is closed.
                    if (date2.after(date)) {
                        countdownText = "00:00:00";
                        alertDialog.setContentText("video available in " + countdownText);
                    } else {
                        // For example, 93,784,000 ms left gives days 1, rest 7,384,000, hours 2,
                        // rest 184,000, minutes 3 and seconds 4, shown as "02:03:04"; whole days
                        // are not shown.
                        long difference = date.getTime() - date2.getTime();
                        long days = difference / (24 * 60 * 60 * 1000);
                        // Split the time left after whole days into hours, minutes and seconds
                        long rest = difference - days * (24 * 60 * 60 * 1000);
                        long hours = rest / (60 * 60 * 1000);
                        rest = rest - hours * (60 * 60 * 1000);
                        long minutes = rest / (60 * 1000);
                        long seconds = (rest - minutes * (60 * 1000)) / 1000;
                        countdownText = String.format("%02d", hours) + ":" + String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
                        //Show Remaining Time
                        alertDialog.setContentText("video available in " + countdownText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // The first tick runs a second after this call, by which time show() below has run on the
        // same thread, so the isShowing test passes.
        handler.postDelayed(r, 1000);
        alertDialog.setConfirmText(getString(R.string.ok));
        alertDialog.setCancelable(false);
        // Dismissing here makes the next tick see the dialog closed and stop re-posting.
        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
