/*
 * Covers the Scratch screen, which reads its remaining count and next scratch time from the coins
 * prefs file. With none left it shows Limit Over; with one left the card can be scratched for a
 * win. The reward answer's date then starts a countdown that hides the card. Time advances only
 * when second() idles the main looper, and the reward request is answered by hand; ticks and utcIn
 * come from SpinTest.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ScratchTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn("scratcher@example.com");
    }

    @Test
    public void scratchRevealsTheWinAndStartsTheCountdown() {
        // With scratch_left 0 the screen toasts the count and shows Limit Over; it is finished
        // before the next start.
        store("coins", "scratch_left", "0");
        Scratch screen = start(Scratch.class);
        assertEquals("0 Scratch left..", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_overlimit).getVisibility());
        assertEquals("Limit Over", text(screen, R.id.txt_overlimit));
        screen.finish();

        store("coins", "scratch_left", "1");     // a new day's scratch from Home's answer
        screen = start(Scratch.class);
        // A second of looper time lets the screen show the card; the win amount is read before
        // scratching so the dialog text can be matched.
        second();
        View card = screen.findViewById(R.id.scratch_view);
        assertEquals(View.VISIBLE, card.getVisibility());
        String amount = text(screen, R.id.txt_scratched_money);
        scratch(card);
        Dialog win = ShadowDialog.getLatestDialog();
        assertEquals("You've won " + amount + " Coins",
                ((TextView) win.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        win.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the win drops the count from 1 to 0 and leaves the reward request waiting for
        // an answer.
        assertEquals("Left:- 0", text(screen, R.id.txt_score));

        // The answer's date, 1800 seconds ahead, is stored as scratch_time; a second later the
        // card is hidden and the timer reads about 29:59, matching 2x:xx.
        String next = SpinTest.utcIn(1800);
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "1", "date", next));
        assertEquals(next, new app.prefs.PrefsFile(app, "coins", 0).get("scratch_time", null));
        second();
        assertEquals(View.GONE, card.getVisibility());
        assertTrue(text(screen, R.id.timer).matches("2\\d:\\d\\d"));
    }

    // Scratches still left wait for the next scratch time: the card stays hidden behind the countdown.
    @Test
    public void aFutureScratchTimeHidesTheCard() {
        store("coins", "scratch_left", "2");
        store("coins", "scratch_time", SpinTest.utcIn(1800));
        Scratch screen = start(Scratch.class);
        second();
        assertEquals("Left:- 2", text(screen, R.id.txt_score));
        assertEquals(View.GONE, screen.findViewById(R.id.scratch_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timer).getVisibility());
        assertTrue(text(screen, R.id.timer).matches("2\\d:\\d\\d"));
    }

    // Any answer but a success, or none at all, still takes the loading dialog away.
    @Test
    public void aRefusedScratchRewardFreesTheScreen() {
        store("coins", "scratch_left", "1");
        Scratch screen = start(Scratch.class);
        // success 0 and an answer with no rows both end with the latest dialog dismissed.
        screen.submitReward("3");
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "0", "date", SpinTest.utcIn(1800)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        screen.submitReward("3");
        ShadowAsyncHttpClient.take().answer("{\"ANDROID_REWARDS_APP\":[]}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // One countdown runs however often the screen resumes, and none once it is gone.
    @Test
    public void oneCountdownRunsUntilTheScreenIsGone() {
        store("coins", "scratch_left", "2");
        store("coins", "scratch_time", SpinTest.utcIn(1800));
        ActivityController<Scratch> controller = Robolectric.buildActivity(Scratch.class).setup();
        // Resuming again must not add a second countdown, which would write the timer twice in a
        // second.
        controller.pause().resume();
        assertEquals(1, SpinTest.ticks(controller.get().findViewById(R.id.timer)));
        controller.pause().stop().destroy();
        assertEquals(0, SpinTest.ticks(controller.get().findViewById(R.id.timer)));
    }

    // Strokes across the card, row by row, until it reports itself revealed.
    private static void scratch(View card) {
        // All events share one time; rows 10 px apart, with x stepping 20 px, run left to right on
        // even rows and right to left on odd ones, so a 100 px wide card gets x 0,20,...,100 at y
        // 0 and 100,80,...,0 at y 10.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= card.getHeight(); y += 10) {
            for (int x = 0; x <= card.getWidth(); x += 20) {
                card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                        (y / 10) % 2 == 0 ? x : card.getWidth() - x, y, 0));
            }
        }
        // Lifting at the bottom edge ends the stroke; idling then runs whatever the reveal posts,
        // such as the win dialog.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, card.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Advances the main looper one second, running each countdown tick due in it.
     */
    private static void second() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
