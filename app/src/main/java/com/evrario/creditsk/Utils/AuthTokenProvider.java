/*
 * Gives each install a random UUID token, created on the first request and stored under auth_token
 * in the app preferences, and opens links in an outside app.
 */
package com.evrario.creditsk.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.UUID;

/**
 * The token this install sends as "x_auth_token": made once and kept on the device.
 */
public class AuthTokenProvider {

    public static String getToken() {
        SharedPreferences prefs = App.getInstance().getSharedPreferences("app", Context.MODE_PRIVATE);
        String token = prefs.getString("auth_token", null);
        // apply writes to disk in the background, but the same preferences already return the new
        // value, so a second call right after the first gets the same token.
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("auth_token", token).apply();
        }
        return token;
    }

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
