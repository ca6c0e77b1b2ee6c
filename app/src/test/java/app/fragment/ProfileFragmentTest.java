/*
 * Checks the profile tab: it shows the signed-in user's name and email, opens the social links and
 * the app's screens, rates the app through a star dialog, and reads its links only at a view made
 * without a VPN. opened taps a row and returns the started activity's class name, or the data uri
 * for a link.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrario.creditsk.Activity.PaytmHistory;
import com.evrario.creditsk.Activity.Privacy;
import com.evrario.creditsk.Activity.info;
import com.evrario.creditsk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileFragmentTest extends HomeTabs {

    private String opened(View tab, int row) {
        tab.findViewById(row).performClick();
        Intent intent = nextStarted();
        // Intents with a component are app screens; the others are links, compared by their data
        // string.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void profileShowsTheUserAndOpensItsLinksAndScreens() {
        // The third points field here is a YouTube address, which the btn_yt row shows and opens.
        View tab = openTab(ProfileFragment.class, R.id.navigation_notifications, points("250", "1", "https://youtube.com/club", "5"));
        // Here the shown name equals the email's part before @, tab.user.
        assertEquals("tab.user", ((TextView) tab.findViewById(R.id.textView_name_pro)).getText().toString());
        assertEquals("tab.user@example.com", ((TextView) tab.findViewById(R.id.refercode_tv)).getText().toString());

        assertEquals(View.VISIBLE, tab.findViewById(R.id.btn_yt).getVisibility());
        assertEquals("https://youtube.com/club", opened(tab, R.id.btn_yt));
        assertEquals("https://instagram.com/club", opened(tab, R.id.insta));
        assertEquals("https://facebook.com/club", opened(tab, R.id.fb));
        tab.findViewById(R.id.btn_telegram).performClick();
        Intent telegram = nextStarted();
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertEquals("https://t.me/club", telegram.getDataString());
        assertEquals(Privacy.class.getName(), opened(tab, R.id.privacy));
        assertEquals(info.class.getName(), opened(tab, R.id.btn_how_it_work));
        assertEquals(PaytmHistory.class.getName(), opened(tab, R.id.btn_transcation));

        // Telegram is not installed on this phone.
        shadowOf(app).checkActivities(true);
        tab.findViewById(R.id.btn_telegram).performClick();
        assertNull(nextStarted());
        assertEquals("Telegram have not been installed!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the rating dialog and taps the given star, at the middle of that star's share of the
     * bar's inner width.
     */
    private Dialog rate(View tab, int stars) {
        tab.findViewById(R.id.rate).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar bar = dialog.findViewById(R.id.AppCompatRatingBar_dialog_rating_app);
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // With no padding, width 500 and 5 stars, 3 stars gives 500 * 2.5 / 5 = 250, the middle of
        // the third star.
        float x = bar.getPaddingLeft() + width * (stars - 0.5f) / bar.getNumStars();
        // A down and an up at the same point make one tap; the up comes 10 ms after the down.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
        return dialog;
    }

    @Test
    public void ratingAboveThreeOpensTheStoreAndThreeOrLowerAsksForFeedback() {
        View tab = openTab(ProfileFragment.class, R.id.navigation_notifications, points("250", "1", "1", "5"));
        // "1" is the server's "no YouTube channel".
        assertEquals(View.GONE, tab.findViewById(R.id.btn_yt).getVisibility());
        String store = "market://details?id=com.evrario.creditsk";

        // Three stars is the highest rating that opens the feedback panel instead of the store.
        Dialog dialog = rate(tab, 3);
        assertNull(nextStarted());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_layout_feedback).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_layout_rate).getVisibility());
        dialog.findViewById(R.id.buttun_send_feedback).performClick();
        // Sending feedback still opens the store page and closes the dialog.
        assertEquals(store, nextStarted().getDataString());
        assertFalse(dialog.isShowing());

        dialog = rate(tab, 4);
        // Four stars goes straight to the store.
        assertEquals(store, nextStarted().getDataString());
        assertFalse(dialog.isShowing());
    }

    // A first view with a VPN on reads no links; the next view with it off reads them.
    @Test
    public void linksAreReadAtTheFirstViewWithoutAVpn() {
        // Starting on navigation_home keeps the profile tab unviewed until the VPN is on.
        View tab = openTab(ProfileFragment.class, R.id.navigation_home, points("250", "1", "1", "5"));
        turnOnVpn();
        reselect(R.id.navigation_notifications);
        turnOffVpn();
        reselect(R.id.navigation_notifications);
        assertEquals("https://instagram.com/club", opened(tab, R.id.insta));
    }
}
