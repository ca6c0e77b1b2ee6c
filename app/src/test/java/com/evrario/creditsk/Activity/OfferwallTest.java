/*
 * Covers Offerwall, the WebView screen that GameInfo's join button opens for a web game. open()
 * passes the game extras and a screen flag, which gives landscape for "1" and portrait for "0".
 * The page loaded is the url extra with the player's email and the game id appended. Back first
 * walks the WebView history and otherwise asks in a dialog before finishing. The WebViewClient
 * keeps same-host links in the page and sends the rest to an ACTION_VIEW intent, while the
 * progress bar and page visibility follow the load.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OfferwallTest extends AppTestBase {

    // GameInfo's join button for a game played on a web page.
    private Offerwall open(String screen) {
        signIn("gamer@example.com");
        return start(Offerwall.class, new Intent(app, Offerwall.class).putExtra("id", "g7")
                .putExtra("url", "https://games.example.com/web").putExtra("img", "content://img/thumb")
                .putExtra("dur", "60").putExtra("video_id", "https://games.example.com/web").putExtra("point", "25")
                .putExtra("screen", screen).putExtra("title", "Night web"));
    }

    /**
     * Fails unless the latest dialog is showing the exit question; returns it so the caller can
     * tap either button.
     */
    private static Dialog exitDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You want to exit this game?", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        return dialog;
    }

    @Test
    public void loadsTheGamePageForThePlayerAndAsksBeforeLeaving() {
        Offerwall game = open("1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        assertEquals("https://games.example.com/web?id=gamer@example.com&game_id=g7",
                shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl());

        game.onBackPressed();
        // cancel keeps the game open; confirm, tapped next, finishes it.
        exitDialog().findViewById(R.id.cancel_button).performClick();
        idle();
        assertFalse(game.isFinishing());
        game.onBackPressed();
        exitDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        assertTrue(game.isFinishing());

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open("0").getRequestedOrientation());
    }

    @Test
    public void theProgressBarFollowsThePageBackGoesBackAndLinksOpenOutside() {
        Offerwall game = open("0");
        WebView page = game.findViewById(R.id.webview);
        View progress = game.findViewById(R.id.progress);
        // Progress at 40 shows the bar, and onPageFinished hides it again.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://games.example.com/web");
        assertEquals(View.GONE, progress.getVisibility());

        // A link on another host returns true, so the WebView does not load it, and it goes out as
        // a VIEW intent.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://shop.example.com/offer"));
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example.com/offer", link.getDataString());

        // With history present, back calls goBack once and the activity stays open.
        shadowOf(page).setCanGoBack(true);
        game.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(game.isFinishing());
    }

    // A link on the game page's own host loads in the page; one with no host opens outside.
    @Test
    public void linksOnTheGamesHostStayInThePage() {
        Offerwall game = open("0");
        WebView page = game.findViewById(R.id.webview);
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://games.example.com/web/level2"));
        assertNull(nextStarted());
        // The page stays hidden while the same-host link loads and shows again once it finishes.
        assertEquals(View.GONE, page.getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://games.example.com/web/level2");
        assertEquals(View.VISIBLE, page.getVisibility());

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@example.com"));
        assertEquals("mailto:help@example.com", nextStarted().getDataString());
    }
}
