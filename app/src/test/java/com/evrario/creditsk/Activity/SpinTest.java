/*
 * Covers the Spin screen, which keeps its spin count and next spin time in the coins prefs file.
 * With none left a tap only toasts. With one left the wheel turns for up to ten seconds to a prize
 * from R.array.dummy2, and the reward answer's date turns the button into a countdown. ticks and
 * utcIn are package-visible so ScratchTest can count countdown writes and build server-style times
 * with them.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SpinTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn("spinner@example.com");
    }

    @Test
    public void spinWinsAnItemAndStartsTheCountdown() {
        store("coins", "spin", "0");
        ActivityController<Spin> controller = Robolectric.buildActivity(Spin.class).setup();
        Spin spin = controller.get();
        second();
        // With no spins left the button still reads SPIN; tapping it only toasts the zero count.
        assertEquals("SPIN", text(spin, R.id.rotate_spin));
        spin.findViewById(R.id.rotate).performClick();
        assertEquals("0 Spin left..", ShadowToast.getTextOfLatestToast());

        store("coins", "spin", "1");     // Home's answer grants a spin while the user is away
        // pause and resume make the screen reread the stored count, so the spin granted while away
        // shows as Left:- 1.
        controller.pause().resume();
        assertEquals("Left:- 1", text(spin, R.id.txt_score));
        spin.findViewById(R.id.rotate).performClick();
        // Ten seconds of looper time let the wheel stop and the win dialog appear; its digits must
        // be one of the prize values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Dialog win = ShadowDialog.getLatestDialog();
        String won = text(win, cn.pedant.SweetAlert.R.id.content_text).replaceAll("\\D", "");
        assertTrue(Arrays.asList(spin.getResources().getStringArray(R.array.dummy2)).contains(won));
        win.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("Left:- 0", text(spin, R.id.txt_score));

        String next = utcIn(1800);
        // The reward answer's date becomes spin_time; a second later the button shows the
        // countdown and cannot be clicked.
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "1", "date", next));
        assertEquals(next, prefs("spin_time"));
        second();
        assertTrue(text(spin, R.id.rotate_spin).matches("2\\d:\\d\\d"));
        assertFalse(spin.findViewById(R.id.rotate).isClickable());
    }

    // Spins still left wait for the next spin time: the button counts down and does not turn the wheel.
    @Test
    public void aFutureSpinTimeHoldsTheSpinButton() {
        store("coins", "spin", "3");
        store("coins", "spin_time", utcIn(1800));
        Spin spin = start(Spin.class);
        second();
        assertEquals("Left:- 3", text(spin, R.id.txt_score));
        assertTrue(text(spin, R.id.rotate_spin).matches("2\\d:\\d\\d"));
        assertFalse(spin.findViewById(R.id.rotate).isClickable());
        // The tap does nothing: no dialog or toast after ten seconds, and the stored count stays
        // 3.
        spin.findViewById(R.id.rotate).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertEquals("3", prefs("spin"));
    }

    // Any answer but a success, or none at all, still takes the loading dialog away.
    @Test
    public void aRefusedSpinRewardFreesTheScreen() {
        store("coins", "spin", "1");
        Spin spin = start(Spin.class);
        // submitReward is called directly to skip the wheel; a refusal and an empty answer must
        // each dismiss the loading dialog.
        spin.submitReward("5");
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "0", "date", utcIn(1800)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        spin.submitReward("5");
        ShadowAsyncHttpClient.take().answer("{\"ANDROID_REWARDS_APP\":[]}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // One countdown runs however often the screen resumes, and none once it is gone.
    @Test
    public void oneCountdownRunsUntilTheScreenIsGone() {
        store("coins", "spin", "3");
        store("coins", "spin_time", utcIn(1800));
        ActivityController<Spin> controller = Robolectric.buildActivity(Spin.class).setup();
        // After an extra pause and resume, exactly one write per second shows a single countdown;
        // after destroy there are none.
        controller.pause().resume();
        assertEquals(1, ticks(controller.get().findViewById(R.id.rotate_spin)));
        controller.pause().stop().destroy();
        assertEquals(0, ticks(controller.get().findViewById(R.id.rotate_spin)));
    }

    // How often a countdown writes this text in one second.
    static int ticks(TextView label) {
        // An int array lets the anonymous watcher bump the count, since a captured local must be
        // effectively final.
        int[] writes = {0};
        TextWatcher counter = new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                writes[0]++;
            }
        };
        // Each afterTextChanged counts one write; the watcher is removed after the second so later
        // ticks are not counted, and two live countdowns would give 2.
        label.addTextChangedListener(counter);
        second();
        label.removeTextChangedListener(counter);
        return writes[0];
    }

    private static void second() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String prefs(String key) {
        // Reads the key from the coins prefs file, null when unset.
        return new app.prefs.PrefsFile(app, "coins", 0).get(key, null);
    }

    // The server's time format (UTC), the given number of seconds from now (the wall clock, as the app reads it).
    static String utcIn(int seconds) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The offset is multiplied as a long, so large values do not overflow int; 1800 gives
        // 1,800,000 ms past now.
        return df.format(new Date(new Date().getTime() + seconds * 1000L));
    }
}
