/*
 * Checks that the home tab's redeem and refer tiles open their screens only once the user has
 * enough coins, 1000 to redeem and 100 to enter a refer code, and that the refer tile shows only
 * when the stored invite value is 1.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.evrario.creditsk.Activity.Payment;
import com.evrario.creditsk.Activity.Refer;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainFragmentTest extends HomeTabs {

    /**
     * Taps a tile that should only warn: nothing starts, and the latest dialog's content text is
     * returned.
     */
    private String tapForAlert(View tab, int tile) {
        tab.findViewById(tile).performClick();
        assertNull(nextStarted());
        return text(ShadowDialog.getLatestDialog(), R.id.content_text);
    }

    // The user refreshes their coins, then leaves Home and comes back to it.
    private void reloadCoins(String coins) {
        home.findViewById(R.id.tvLevel).performClick();
        ShadowAsyncHttpClient.take().answer(points(coins, "1", "1", "5"));
        // The pause and resume stand for leaving Home and coming back; the checks after it expect
        // the new coin count to be in effect.
        controller.pause().resume();
    }

    @Test
    public void redeemAndReferTilesNeedTheirMinimumCoins() {
        // Seeds the coins preferences with 99 coins and invite 1, matching the points answer
        // below.
        store("coins", "coins", "99");
        store("coins", "invite", "1");
        View tab = openTab(MainFragment.class, R.id.navigation_home, points("99", "1", "1", "5"));
        View refer = tab.findViewById(R.id.referCode);
        assertEquals(View.VISIBLE, refer.getVisibility());
        assertEquals("Please collect min. 1000 coins to redeem a gift.", tapForAlert(tab, R.id.redeem));
        assertEquals("Please collect min. 100 coins to enter a refer code.", tapForAlert(tab, R.id.referCode));

        reloadCoins("100");
        refer.performClick();
        assertEquals(Refer.class.getName(), nextStarted().getComponent().getClassName());
        // After Refer opens, the refer tile is hidden.
        assertEquals(View.GONE, refer.getVisibility());
        assertEquals("Please collect min. 1000 coins to redeem a gift.", tapForAlert(tab, R.id.redeem));

        reloadCoins("1000");
        tab.findViewById(R.id.redeem).performClick();
        assertEquals(Payment.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void referTileStaysHiddenUnlessInviteIsOne() {
        store("coins", "invite", "0");
        View tab = openTab(MainFragment.class, R.id.navigation_home, points("500", "1", "1", "5"));
        assertEquals(View.GONE, tab.findViewById(R.id.referCode).getVisibility());
    }
}
