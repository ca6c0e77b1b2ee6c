/*
 * Checks the invite tab: the refer link built from the last six characters of the signed-in user's
 * Firebase id, copying it by tap, and sharing it through the share sheet, Telegram and WhatsApp.
 * tap clicks a button, runs queued work and returns the next started intent, or null if none
 * started.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evrario.creditsk.R;
import com.google.firebase.auth.FirebaseAuth;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InviteFragmentTest extends HomeTabs {

    private Intent tap(View tab, int button) {
        tab.findViewById(button).performClick();
        idle();
        return nextStarted();
    }

    @Test
    public void referLinkIsCopiedAndSharedWithTheReferCode() {
        View tab = openTab(InviteFragment.class, R.id.invite, points("250", "1", "1", "5"));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // For a uid ending in abc123 the code is abc123, and it becomes the store link's referrer
        // value.
        String code = uid.substring(uid.length() - 6);
        TextView linkText = tab.findViewById(R.id.refercode_tv);
        String link = linkText.getText().toString();
        // The shown text is itself a link whose link query parameter holds the store address with
        // the referrer.
        assertEquals("https://play.google.com/store/apps/details?id=com.evrario.creditsk&referrer=" + code,
                Uri.parse(link).getQueryParameter("link"));
        assertEquals("Earn 50 Coins Per Invite", ((TextView) tab.findViewById(R.id.share_head)).getText().toString());
        assertEquals("Invite friends with your refer code.\nYou get coins for every friend who joins.",
                ((TextView) tab.findViewById(R.id.share_txt)).getText().toString());

        linkText.performClick();
        assertEquals(link, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Refer link copy", ShadowToast.getTextOfLatestToast());

        String message = "Earn coins every day and redeem them for cash and gifts.\n\nMy Refer Code- " + code + "\n\nDownload Credits";
        Intent share = tap(tab, R.id.shareBtn);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is the message, one space and the link; the Telegram text below joins
        // them with ':-  ' instead.
        assertEquals(message + " " + link, share.getStringExtra(Intent.EXTRA_TEXT));

        Intent telegram = tap(tab, R.id.telegram);
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertEquals(message + ":-  " + link, telegram.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = telegram.getParcelableExtra(Intent.EXTRA_STREAM);
        // Telegram also gets an image stream, and the file behind its uri must not be empty.
        assertTrue(new File(image.getPath()).length() > 0);

        // WhatsApp is not installed on this phone.
        shadowOf(app).checkActivities(true);
        assertNull(tap(tab, R.id.whatsapp));
        assertEquals("Whatsapp have not been installed!", ShadowToast.getTextOfLatestToast());
        // The failed start shows a toast and leaves Home open.
        assertFalse(home.isFinishing());
    }
}
