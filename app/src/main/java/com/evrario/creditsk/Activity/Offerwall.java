/*
 * Hosts a game page in a full-screen WebView. The launching Intent supplies the URL, the
 * orientation flag and a game id, and the user's email is added to the query. Links on the page's
 * own host stay in the WebView and swap its visibility with the progress bar, while links to other
 * hosts go to an external viewer. Back steps through WebView history and, at its start, asks for
 * confirmation before calling AdManager.showInterstitial("yes").
 */
package com.evrario.creditsk.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.AdManager;

public class Offerwall extends AppCompatActivity {

    ProgressDialog loadingDialog;
    WebView webView;
    ProgressBar progressBar;
    FirebaseAuth auth;
    /**
     * Set in onCreate; showExitDialog's confirm action relies on it.
     */
    private AdManager exitHelper;


    /**
     * Confirm dismisses the dialog and calls showInterstitial("yes"); cancel only dismisses it,
     * leaving the game open.
     */
    void showExitDialog() {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure")
                .setContentText("You want to exit this game?")
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        exitHelper.showInterstitial("yes");
                    }
                });
        sweetAlertDialog.show();
    }
    @Override
    public void onBackPressed() {
                // Back first walks the WebView history; onProgressChanged shows the bar again if
                // that step loads.
                if (webView.canGoBack()){
                    webView.goBack();
                    progressBar.setVisibility(View.GONE);
                }else {
                showExitDialog();
                }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_offerwall);
        exitHelper = new AdManager(this);
        auth=FirebaseAuth.getInstance();
        webView=findViewById(R.id.webview);
        progressBar=findViewById(R.id.progress);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("loading....");
        loadingDialog.setCancelable(false);
        Intent mIntent = getIntent();
        String screen = mIntent.getStringExtra("screen");
        String gameId = mIntent.getStringExtra("id");
        String gameUrl = mIntent.getStringExtra("url");
        // A "screen" of "1" locks landscape and any other value locks portrait; the extra must be
        // present, since equals is called on it.
        if (screen.equals("1")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        webView.setWebChromeClient(new OfferwallChromeClient());
        webView.setWebViewClient(new OfferwallWebViewClient());
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // For url U and id 7 this loads U?id=<email>&game_id=7; a signed-in user is required.
        webView.loadUrl(gameUrl+"?id="+auth.getCurrentUser().getEmail()+"&game_id="+gameId);

    }

    public class OfferwallWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {

            // Undoes the same-host branch of shouldOverrideUrlLoading by showing the page again.
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links on the game page's own host stay in the WebView; others open outside.
            if (Uri.parse(getIntent().getStringExtra("url")).getHost()
                    .equals(Uri.parse(url).getHost())) {
                // The page is hidden behind the progress bar until onPageFinished; returning false
                // lets the WebView load the URL itself.
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                return false;
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(intent);
                // Returning true stops the WebView from loading the foreign URL, which the
                // ACTION_VIEW intent has taken.
                return true;
            }
        }

    }

    public class OfferwallChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Every update re-shows the bar with progress 0 to 100, and only onPageFinished hides
            // it.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

}
