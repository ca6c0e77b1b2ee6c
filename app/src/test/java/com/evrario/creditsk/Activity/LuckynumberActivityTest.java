/*
 * Exercises LuckynumberActivity: a button opens a dialog with a NumberPicker from 1 to 10, where
 * one button keeps the choice and posts it and another leaves the screen untouched. The server's
 * status field decides between a "Number Picked" dialog, whose confirm button closes the screen,
 * and a toast; a failed request gets its own toast. With turnOnVpn() the pick is shown but never
 * posted, and a pause and resume brings up a suspend dialog that finishes the screen and signs the
 * user out.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LuckynumberActivityTest extends AppTestBase {

    // GameInfo's join button for a number game.
    private ActivityController<LuckynumberActivity> open() {
        signIn("lucky@example.com");
        ActivityController<LuckynumberActivity> screen = Robolectric.buildActivity(LuckynumberActivity.class,
                new Intent(app, LuckynumberActivity.class).putExtra("game_id", "g9").putExtra("img", "content://img/thumb"));
        // setup() runs the activity through create, start, resume and visible before idle()
        // settles the queued work.
        screen.setup();
        idle();
        return screen;
    }

    // Taps "pick a number", turns the picker to the number and taps the given button.
    private static void pick(LuckynumberActivity screen, int number, int button) {
        screen.findViewById(R.id.button11).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.numberPicker1);
        assertEquals(1, picker.getMinValue());
        assertEquals(10, picker.getMaxValue());
        picker.setValue(number);
        dialog.findViewById(button).performClick();
        // Either dialog button closes the dialog, which pick() checks every time.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void picksANumberAndTheServerTakesIt() {
        LuckynumberActivity screen = open().get();
        TextView result = screen.findViewById(R.id.textView1);
        // button3 leaves the prompt text as it was and sends nothing.
        pick(screen, 4, R.id.button3);
        assertEquals("Pick your lucky number", result.getText().toString());
        assertTrue(ShadowAsyncHttpClient.posts.isEmpty());

        // button2 writes the choice into textView1 and sends one request.
        pick(screen, 7, R.id.button2);
        assertEquals("Your Choose: 7", result.getText().toString());
        // A reply with status "1" opens the confirmation dialog naming 7.
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("status", "1", "msg", "7"));
        Dialog picked = ShadowDialog.getLatestDialog();
        assertEquals("Number Picked", text(picked, R.id.title_text));
        assertEquals("Your picked number is 7", text(picked, R.id.content_text));
        picked.findViewById(R.id.confirm_button).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSecondPickOrAFailedRequestIsToldByAToast() {
        LuckynumberActivity screen = open().get();
        pick(screen, 3, R.id.button2);
        // A reply with status "0" gets the already-picked toast and leaves the screen open for
        // another try.
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("status", "0", "msg", "already"));
        assertEquals("You already picked number for this round.", ShadowToast.getTextOfLatestToast());
        pick(screen, 5, R.id.button2);
        ShadowAsyncHttpClient.take().fail();
        assertEquals("Something wrong please try again later", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void behindAVpnThePickIsNotSentAndTheAccountIsSuspended() {
        ActivityController<LuckynumberActivity> screen = open();
        turnOnVpn();
        pick(screen.get(), 2, R.id.button2);
        assertEquals("Your Choose: 2", text(screen.get(), R.id.textView1));
        assertTrue(ShadowAsyncHttpClient.posts.isEmpty());

        // The suspend dialog appears on resume, so the screen is paused and resumed after
        // turnOnVpn().
        screen.pause().resume();
        Dialog suspend = ShadowDialog.getLatestDialog();
        assertEquals("Your account suspend!", text(suspend, R.id.title_text));
        suspend.findViewById(R.id.confirm_button).performClick();
        assertTrue(screen.get().isFinishing());
        // Confirming the suspend dialog both finishes the screen and signs out of FirebaseAuth.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
