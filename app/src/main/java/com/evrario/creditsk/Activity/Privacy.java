/*
 * Shows the privacy policy HTML held by SharedUtilsHolder.sharedUtils in a WebView, and sends the
 * user to SplashScreen when no configuration has been loaded.
 */
package com.evrario.creditsk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.AdManager;

public class Privacy extends AppCompatActivity {
    WebView webView;
    private AdManager adManager;

    @Override
    public void onBackPressed() {
        // Back does not call finish() itself; it only hands off to
        // adManager.showInterstitial("yes").
        adManager.showInterstitial("yes");
    }

    public void onClickBackItem(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        webView = findViewById(R.id.webview01);
        adManager = new AdManager(this);

        // matches("") is true only for an empty string; SplashScreen is started and this screen
        // closed, yet the rest of onCreate still runs.
        if (SharedUtilsHolder.sharedUtils.getLoadedConfig().matches("")) {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        }
        org.jsoup.Jsoup.parse(SharedUtilsHolder.sharedUtils.getPrivacyPolicy()).text();
        // The policy string is rendered as HTML in UTF-8 with no base or history URL.
        webView.loadDataWithBaseURL(null, SharedUtilsHolder.sharedUtils.getPrivacyPolicy(), "text/html", "utf-8", null);
    }
}
