/*
 * Checks Home, the signed-in user's main screen: it loads the user's points at start and when the
 * level is tapped, signs out suspended or unknown accounts, suspends the account behind a VPN,
 * keeps the bottom navigation and the pager in step, needs two back presses to exit, and handles
 * daily check-in and ad rewards by showing the server's message. Server replies are given by
 * answering each queued request with take(), and an empty posts shows that nothing more was sent.
 */
package com.evrario.creditsk.Activity;

import static com.evrario.creditsk.ShadowAsyncHttpClient.posts;
import static com.evrario.creditsk.ShadowAsyncHttpClient.reply;
import static com.evrario.creditsk.ShadowAsyncHttpClient.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    /**
     * Signs in before starting Home, so Home finds a current user.
     */
    private Home openHome(String email) {
        signIn(email);
        return start(Home.class);
    }

    // Presses the latest dialog's confirm button and checks the user is signed out and sent away.
    private void confirmSignsOut(Home home) {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(home.isFinishing());
    }

    @Test
    public void pointsAreShownStoredAndReloadedOnTap() {
        Home home = openHome("points@example.com");
        TextView level = home.findViewById(R.id.tvLevel);
        // Before the points answer the level shows its placeholder 00.
        assertEquals("00", level.getText().toString());
        take().answer(points("250", "1", "1", "5"));
        assertEquals("250", level.getText().toString());
        // The answer's coins and Telegram link are both kept in the coins preferences.
        assertEquals("250", app.getSharedPreferences("coins", Context.MODE_PRIVATE).getString("coins", null));
        assertEquals("https://t.me/club", app.getSharedPreferences("coins", Context.MODE_PRIVATE).getString("tele", null));

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The online network info is saved so it can be restored after going offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        goOffline();
        level.performClick();
        assertEquals("Connect to internet nd try again!", ShadowToast.getTextOfLatestToast());
        // Offline, the tap only shows a toast and sends no request.
        assertTrue(posts.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        level.performClick();
        take().answer(points("265", "1", "1", "5"));
        assertEquals("265", level.getText().toString());
    }

    @Test
    public void suspendedOrUnknownAccountIsSignedOut() {
        Home home = openHome("suspended@example.com");
        // The second points field is the account status: 1 opens Home normally, 0 gives the
        // suspended dialog, and another value such as 7 asks to log in again.
        take().answer(points("250", "0", "1", "5"));
        assertEquals("Your account Suspend", text(ShadowDialog.getLatestDialog(), R.id.title_text));
        // With a suspended account the coins are not shown, and the level keeps 00.
        assertEquals("00", ((TextView) home.findViewById(R.id.tvLevel)).getText().toString());
        confirmSignsOut(home);
        // Signing out after a suspension leads to onBoarding.
        assertEquals(onBoarding.class.getName(), nextStarted().getComponent().getClassName());

        home = openHome("unknown@example.com");
        take().answer(points("250", "7", "1", "5"));
        assertEquals("Login again!", text(ShadowDialog.getLatestDialog(), R.id.title_text));
        confirmSignsOut(home);
    }

    @Test
    public void vpnSuspendsTheAccountWithoutLoadingPoints() {
        turnOnVpn();
        Home home = openHome("vpn@example.com");
        // With the VPN on at start no points request is sent, and the suspend preference is set to
        // yes.
        assertTrue(posts.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Your account suspend!", text(dialog, R.id.title_text));
        assertEquals("yes", app.getSharedPreferences("suspend", Context.MODE_PRIVATE).getString("suspend", null));
        confirmSignsOut(home);
    }

    @Test
    public void tabsAndPagesSelectEachOther() {
        Home home = openHome("tabs@example.com");
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        ViewPager pager = home.findViewById(R.id.viewpager);
        int[] items = {R.id.navigation_home, R.id.navigation_dashboard, R.id.invite, R.id.navigation_notifications};
        // Pages are visited out of order, 2, 3, 1, 0, so each switch really changes both the nav
        // item and the page.
        for (int page : new int[] {2, 3, 1, 0}) {
            nav.setSelectedItemId(items[page]);
            idle();
            assertEquals(page, pager.getCurrentItem());
            assertEquals(items[page], nav.getSelectedItemId());
        }
        // The other direction: moving the pager selects the matching nav item.
        pager.setCurrentItem(3);
        idle();
        assertEquals(R.id.navigation_notifications, nav.getSelectedItemId());
    }

    @Test
    public void backOnceWarnsTwiceExits() {
        Home home = openHome("back@example.com");
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void dailyCheckinRewardsOnceAndShowsTheServerError() {
        Home home = openHome("checkin@example.com");
        take().answer(points("250", "1", "1", "5"));
        home.findViewById(R.id.daily_bonus).performClick();
        // success 1 means the check-in counted, and the dialog then names 10 coins.
        take().answer(reply("success", "1", "msg", "ok"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Congratulation!", text(dialog, R.id.title_text));
        assertEquals("You received 10 daily checkin coins", text(dialog, R.id.content_text));
        // Confirming the dialog reloads the points, 250 becoming 260.
        dialog.findViewById(R.id.confirm_button).performClick();
        idle();
        take().answer(points("260", "1", "1", "5"));
        assertEquals("260", ((TextView) home.findViewById(R.id.tvLevel)).getText().toString());

        home.findViewById(R.id.daily_bonus).performClick();
        // success 0 shows the server's msg as the dialog content.
        take().answer(reply("success", "0", "msg", "You have already checked in today"));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Oops...", text(dialog, R.id.title_text));
        assertEquals("You have already checked in today", text(dialog, R.id.content_text));

        home.findViewById(R.id.daily_bonus).performClick();
        take().fail();
        // A failed request still closes the progress dialog.
        assertFalse(home.progressDialog.isShowing());

        turnOnVpn();
        home.findViewById(R.id.daily_bonus).performClick();
        // Behind a VPN, check-in sends nothing.
        assertTrue(posts.isEmpty());
    }

    @Test
    public void aRefusedAdRewardShowsTheServerMessageNotCoins() {
        Home home = openHome("reward@example.com");
        take().answer(points("250", "1", "1", "5"));
        // The server refuses this reward with success 0, so no coins dialog appears and no points
        // reload is posted.
        home.reportAdReward("5", "Video Ads Reward (Unity)", "Fb");
        take().answer(reply("msg", "Reward not counted", "success", "0"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Oops...", text(dialog, R.id.title_text));
        assertEquals("Reward not counted", text(dialog, R.id.content_text));
        assertTrue(posts.isEmpty());
    }

    // The video limit countdown ticks while its dialog shows and stops with the dialog or the screen.
    @Test
    public void theVideoLimitCountdownEndsWithItsDialogOrTheScreen() {
        signIn("limit@example.com");
        ActivityController<Home> screen = Robolectric.buildActivity(Home.class).setup();
        idle();
        // Unlike the other tests the last points field is 1 instead of 5, and with it
        // onWatchVideoClicked shows the video limit dialog.
        take().answer(points("250", "1", "1", "1"));
        // Runs twice: once closing the dialog, once destroying the screen while the dialog is
        // open.
        for (boolean closeDialog : new boolean[] {true, false}) {
            screen.get().onWatchVideoClicked();
            Dialog dialog = ShadowDialog.getLatestDialog();
            passMillis(1000);
            assertTrue(text(dialog, R.id.content_text).startsWith("video available in "));
            if (closeDialog) {
                dialog.findViewById(R.id.confirm_button).performClick();
            } else {
                screen.pause().stop().destroy();
            }
            passMillis(1000);
            // A next scheduled task time of zero means the main looper has nothing left, so the
            // countdown stopped.
            assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        }
    }

    // Once Home is gone, a later sign-out no longer reaches it.
    @Test
    public void aClosedHomeIgnoresALaterSignOut() {
        signIn("gone@example.com");
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        idle();
        home.pause().stop().destroy();
        // Drains the intents Home has started so far, so the later check sees only new ones.
        while (nextStarted() != null) { }
        FirebaseAuth.getInstance().signOut();
        idle();
        assertNull(nextStarted());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Advances the main looper's clock by millis, running tasks due in that time, such as
     * countdown ticks.
     */
    private static void passMillis(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
