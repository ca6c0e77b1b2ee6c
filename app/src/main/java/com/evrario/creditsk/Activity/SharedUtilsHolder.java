/*
 * Holds the app's settings JSON in one static instance. load reads the raw settings resource as
 * one string, parses it and replaces the static sharedUtils with a new holder, so callers should
 * read sharedUtils again after load instead of keeping an old reference. Before load, the holder
 * wraps an empty object and empty text, so each getter returns an empty string or null. Each named
 * getter reads one top-level key through optString.
 */
package com.evrario.creditsk.Activity;

import android.content.Context;

import com.evrario.creditsk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings (ad networks and ids, coin amounts, minimums, share texts, links, redeem
 * options). SplashScreen loads them from res/raw/settings.json; until then every value is empty.
 */
public class SharedUtilsHolder {
    /**
     * This empty instance lets screens call getters before loading; Payment detects this state by
     * the empty config text.
     */
    public static SharedUtilsHolder sharedUtils = new SharedUtilsHolder(new JSONObject(), "");

    private final JSONObject settings;
    private final String config;

    private SharedUtilsHolder(JSONObject settings, String config) {
        this.settings = settings;
        this.config = config;
    }

    public static void load(Context context) throws IOException, JSONException {
        try (InputStream in = context.getResources().openRawResource(R.raw.settings)) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // stream as one token; an empty resource makes next() throw NoSuchElementException.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The text is parsed before sharedUtils is assigned, so malformed JSON throws
            // JSONException and the previous holder stays in place.
            sharedUtils = new SharedUtilsHolder(new JSONObject(text), text);
        }
    }

    private String get(String key) {
        // optString returns an empty string for a missing key and the string form of a number or
        // boolean, so a coin amount stored as 10 comes back as "10".
        return settings.optString(key);
    }

    // The loaded settings text; empty while nothing is loaded.
    public String getLoadedConfig() {
        return config;
    }

    public JSONArray getRedeemOptions() {
        return settings.optJSONArray("redeem_options");
    }

    // A promotion shown once at launch (the "promotion" object), or null.
    public JSONObject getPromotion() {
        return settings.optJSONObject("promotion");
    }

    public String getAdNetwork() { return get("ad_network"); }

    public String getBannerAdNetwork() { return get("banner_ad_network"); }

    public String getRewardedAdNetwork() { return get("rewarded_ad_network"); }

    public String getAdRewardEnabled() { return get("ad_reward_enabled"); }

    public String getInterstitialOnReward() { return get("interstitial_on_reward"); }

    public String getFacebookInterstitialId() { return get("facebook_interstitial_id"); }

    public String getFacebookBannerId() { return get("facebook_banner_id"); }

    public String getFacebookRewardedAdId() { return get("facebook_rewarded_ad_id"); }

    public String getAdmobInterstitialId() { return get("admob_interstitial_id"); }

    public String getUnityGameId() { return get("unity_game_id"); }

    public String getCheckinCoins() { return get("checkin_coins"); }

    public String getVideoCoins() { return get("video_coins"); }

    public String getReferCoins() { return get("refer_coins"); }

    public String getRedeemMinimum() { return get("redeem_minimum"); }

    public String getReferMinimum() { return get("refer_minimum"); }

    public String getReferBaseLink() { return get("refer_base_link"); }

    public String getShareMessage() { return get("share_message"); }

    public String getShareHtml() { return get("share_html"); }

    public String getTaskEnabled() { return get("task_enabled"); }

    public String getPrivacyPolicy() { return get("privacy_policy"); }
}
