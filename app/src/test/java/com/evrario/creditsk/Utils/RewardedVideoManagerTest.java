/*
 * Drives RewardedVideoManager and the Home screen's watch-and-earn tile against ad-network stubs
 * and a shadowed HTTP client, under Robolectric. Server requests wait in ShadowAsyncHttpClient
 * until a test answers them with take().answer, so each test decides when a reply arrives. posts
 * records what was sent. Ad callbacks are posted to the main looper, so the tests call idle()
 * before asserting on them. Dialogs are found through ShadowDialog, and the helpers confirm or
 * count SweetAlertDialogs by their text.
 */
package com.evrario.creditsk.Utils;

import static com.evrario.creditsk.ShadowAsyncHttpClient.posts;
import static com.evrario.creditsk.ShadowAsyncHttpClient.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.applovin.sdk.AppLovinSdk;
import com.evrario.creditsk.Activity.Home;
import com.evrario.creditsk.Activity.SharedUtilsHolder;
import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;
import com.facebook.ads.AdSettings;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.unity3d.ads.UnityAds;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RewardedVideoManagerTest extends AppTestBase {

    @Test
    public void userWatchesAVideoAndIsRewarded() {
        signIn("viewer@example.com");
        Home home = start(Home.class);
        View tile = home.findViewById(R.id.watch_and_Earn);
        tile.performClick();
        // Before the points request has been answered, a tap only shows this waiting toast.
        assertEquals("Please wait loading video data.", ShadowToast.getTextOfLatestToast());

        // The two points replies differ only in their last field: with 1 the next tap reports the
        // video limit, and with 2 (see the second reply) the video dialog opens.
        ShadowAsyncHttpClient.take().answer(points("120", "1", "1", "1"));
        tile.performClick();
        assertEquals("Video limit over", latest().getTitleText());
        confirm(latest());

        // Tapping the level view sends a fresh points request, which is the one the next take()
        // answers.
        home.findViewById(R.id.tvLevel).performClick();
        ShadowAsyncHttpClient.take().answer(points("120", "1", "1", "2"));
        tile.performClick();
        assertEquals("Load Video", latest().getTitleText());
        assertEquals("Watch video to get 5 coins", latest().getContentText());
        confirm(latest());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The loading dialog stays up until the stubbed ad's callbacks, queued on the main looper,
        // run here.
        idle();
        assertFalse(loading.isShowing());

        // Answers the reward request; a success reply must produce the coins dialog.
        ShadowAsyncHttpClient.take().answer(reply("msg", "Reward added", "success", "1"));
        assertEquals("You received 5 coins", latest().getContentText());
        confirm(latest());
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        idle();
        assertFalse(interstitial.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void rewardIsReportedOnlyWithoutVpnOtherwiseTheDialogShowsAfterADelay() throws Exception {
        Home home = home();
        turnOnVpn();
        RewardedVideoManager videos = new RewardedVideoManager(home);
        videos.loadRewardedVideo();
        videos.loadApplovinAd();
        idle();
        // With the VPN on, loading both networks must send no reward request and show no coins
        // dialog.
        assertTrue(posts.isEmpty());
        assertEquals(0, coinsDialogs());

        settings("\"ad_reward_enabled\": \"true\"", "\"ad_reward_enabled\": \"no\"");
        videos.showUnityAd();
        AppLovinSdk.noFill = true;
        videos.loadApplovinAd();
        idle();
        // No coins dialog at 1499 ms and two at 1500 ms pins the delay of both paths to exactly
        // 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertEquals(0, coinsDialogs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, coinsDialogs());
        assertTrue(posts.isEmpty());
    }

    @Test
    public void rewardedVideoFallsBackOneNetworkAtATime() {
        RewardedVideoManager videos = new RewardedVideoManager(home());
        AdSettings.noFill = true;
        UnityAds.noFill = true;
        AppLovinSdk.noFill = true;
        videos.loadRewardedVideo();
        Dialog loading = ShadowDialog.getLatestDialog();
        idle();
        // All three networks fail to fill, yet exactly one request goes out, and the loading
        // dialog must be closed.
        assertEquals(1, posts.size());
        assertFalse(loading.isShowing());

        posts.clear();
        AdSettings.noFill = false;
        UnityAds.noFill = false;
        StartAppSDK.noFill = true;
        // AppLovinSdk.noFill is still true from above and StartApp now fails too, so this path
        // must also end in exactly one request.
        videos.loadApplovinAd();
        idle();
        assertEquals(1, posts.size());
    }

    private Home home() {
        signIn("viewer@example.com");
        Home home = start(Home.class);
        // Clears the requests made during sign-in and start, so the tests count only their own.
        posts.clear();
        return home;
    }

    private static SweetAlertDialog latest() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(SweetAlertDialog dialog) {
        dialog.findViewById(R.id.confirm_button).performClick();
    }

    /**
     * Counts every shown dialog whose text matches exactly, so two separate reward dialogs give 2.
     */
    private static int coinsDialogs() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SweetAlertDialog && "You received 5 coins".equals(((SweetAlertDialog) dialog).getContentText())) {
                count++;
            }
        }
        return count;
    }
}
