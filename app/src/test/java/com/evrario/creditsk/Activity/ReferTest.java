/*
 * Checks the Refer screen. A friend's code is refused locally when empty or equal to the last six
 * characters of the user's own uid; otherwise it is posted and answered by hand through
 * ShadowAsyncHttpClient. The tests also cover revealing and copying the user's promo code.
 * openRefer signs in and opens the screen before each test and keeps the uid for the own-code
 * case.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReferTest extends AppTestBase {
    private String uid;
    private Refer screen;

    @Before
    public void openRefer() {
        uid = signIn("referred@example.com").getUid();
        screen = start(Refer.class);
    }

    @Test
    public void aFriendsCodeIsSentAfterTheCaptcha() {
        // The post count is taken first so the two local refusals can be shown to send nothing.
        int sent = ShadowAsyncHttpClient.posts.size();
        submit("");
        assertEquals("Enter Refer Code", input().getError().toString());
        submit(uid.substring(uid.length() - 6));
        assertEquals("You can't use your own refer code", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, ShadowAsyncHttpClient.posts.size());

        // While the request is out the submit button is not clickable; success 1 toasts the msg
        // and the screen finishes once the looper idles.
        submit("Ab12Cd");
        assertFalse(screen.findViewById(R.id.refercodesubmit).isClickable());
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("msg", "50 coins added", "success", "1"));
        assertEquals("50 coins added", ShadowToast.getTextOfLatestToast());
        idle();
        assertTrue(screen.isFinishing());
    }

    // A refused code or a failed request lets the user try again.
    @Test
    public void aRefusedCodeCanBeSentAgain() {
        submit("Zz99zz");
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("msg", "Invalid refer code", "success", "0"));
        assertEquals("Invalid refer code", ShadowToast.getTextOfLatestToast());
        // After a refusal the button is clickable again, and a failed request toasts the retry
        // text without closing the screen.
        assertTrue(screen.findViewById(R.id.refercodesubmit).isClickable());
        submit("Yy88yy");
        ShadowAsyncHttpClient.take().fail();
        assertEquals("Please try again later..", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePromoCodeCopiesAsShown() {
        TextView code = screen.findViewById(R.id.code);
        assertEquals(View.GONE, code.getVisibility());
        // The code stays hidden until see_code is tapped; copy puts exactly the shown text on the
        // clipboard and toasts the copy string.
        screen.findViewById(R.id.see_code).performClick();
        assertEquals(View.VISIBLE, code.getVisibility());
        screen.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals(code.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.copy), ShadowToast.getTextOfLatestToast());
    }

    private EditText input() {
        return screen.findViewById(R.id.inputrefercode);
    }

    /**
     * Types the code, taps submit and idles so any posted work and request have run before the
     * caller checks.
     */
    private void submit(String code) {
        input().setText(code);
        screen.findViewById(R.id.refercodesubmit).performClick();
        idle();
    }
}
