/*
 * Drives the Install offer list from Home's task tile under Robolectric. Each case signs in, opens
 * Home, clicks the tile and starts Install with the intent that click produced. It then answers
 * the screen's two feed requests through ShadowAsyncHttpClient in order, the custom feed first and
 * the CPA feed second. The assertions follow the shimmer placeholder and the two RecyclerViews as
 * answers, failures or bad bodies arrive, and check the extras each row click puts on the
 * OfferDetailsActivity intent; after turnOnVpn() no feed request is posted.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class InstallTest extends AppTestBase {

    /**
     * Written with single quotes so the literal needs no escapes; json() turns every apostrophe
     * into a double quote, so no value here may contain an apostrophe.
     */
    private static final String CUSTOM = json("{'response':{'offers':[{'offer_id':'c7','offer_name':'Word Quest',"
            + "'package_id':'com.example.wordquest','offer_url_easy':'https://offers.example.com/c7?u=[USER_ID]',"
            + "'image_url':'file:///offers/c7.png','offer_desc':'Reach level 5','amount':'300',"
            + "'image_url_220x124':'file:///offers/c7-wide.png'}]}}");
    // One CPA offer with two creatives, which the list shows as two rows.
    private static final String CPA = json("{'offers':[{'campid':'77','title':'Daily Poll','mobile_app_id':'com.example.poll',"
            + "'link':'https://cpa.example.com/77','conversion':'Answer one poll','amount':'40','epc':'0.12',"
            + "'creatives':[{'url':'file:///offers/a.png'},{'url':'file:///offers/b.png'}],"
            + "'previews':[{'url':'file:///offers/pa.png'},{'url':'file:///offers/pb.png'}]}]}");

    static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    private Home signedInHome() {
        signIn("offer.hunter@example.com");
        return start(Home.class);
    }

    /**
     * Empties the started-activity queue first, so the nextStarted() after the click returns the
     * tile's intent and not one left from Home's start; posts is cleared before Install starts so
     * only the screen's own requests are counted.
     */
    private Install openFromTile(Home home) {
        while (nextStarted() != null) { }
        home.findViewById(R.id.task_offer).performClick();
        Intent next = nextStarted();
        assertEquals(Install.class.getName(), next.getComponent().getClassName());
        ShadowAsyncHttpClient.posts.clear();
        return start(Install.class, next);
    }

    /**
     * Casts the view found by id to TextView, so id must name a TextView in that row's layout.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void taskTileListsBothFeedsAndARowOpensTheOffer() {
        Home home = signedInHome();
        turnOnVpn();
        Install screen = openFromTile(home);
        // With turnOnVpn() in effect the screen posts nothing and keeps the shimmer hidden.
        assertTrue(ShadowAsyncHttpClient.posts.isEmpty());
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_rc).getVisibility());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Replacing the active network's capabilities with a fresh instance lets the next open
        // send its request; one post is then recorded and the shimmer shows until both feeds
        // answer.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        screen = openFromTile(home);
        assertEquals(1, ShadowAsyncHttpClient.posts.size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.shimmer_rc).getVisibility());

        ShadowAsyncHttpClient.take().answer(CUSTOM);
        ShadowAsyncHttpClient.take().answer(CPA);
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_rc).getVisibility());
        RecyclerView custom = screen.findViewById(R.id.offers_cstm);
        RecyclerView cpa = screen.findViewById(R.id.offer);
        assertEquals(1, custom.getChildCount());
        assertEquals("Word Quest", row(custom, 0, R.id.title));
        assertEquals("+300", row(custom, 0, R.id.amount));
        // The single CPA offer yields two rows, one per creative, so row 1 belongs to the second
        // creative.
        assertEquals(2, cpa.getChildCount());
        assertEquals("Answer one poll", row(cpa, 1, R.id.sub_title));

        custom.getChildAt(0).performClick();
        Intent details = nextStarted();
        assertEquals(OfferDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("c7", details.getStringExtra("offerid"));
        assertEquals("com.example.wordquest", details.getStringExtra("package_id"));
        assertEquals("https://offers.example.com/c7?u=[USER_ID]", details.getStringExtra("link"));
        assertEquals("file:///offers/c7.png", details.getStringExtra("icon_url"));
        assertEquals("300", details.getStringExtra("amount"));
        // The custom row sends partner "costum" and builds first_text as "1. " plus offer_desc;
        // the link still carries its [USER_ID] marker at this point.
        assertEquals("costum", details.getStringExtra("partner"));
        assertEquals("1. Reach level 5", details.getStringExtra("first_text"));

        // The second CPA row carries the second creative as icon and the second preview as
        // background, epc "0.12" as OriginalAmount, partner "none", and the conversion text with "
        // to get coins" appended.
        cpa.getChildAt(1).performClick();
        details = nextStarted();
        assertEquals("file:///offers/b.png", details.getStringExtra("icon_url"));
        assertEquals("file:///offers/pb.png", details.getStringExtra("bg_image_url"));
        assertEquals("0.12", details.getStringExtra("OriginalAmount"));
        assertEquals("none", details.getStringExtra("partner"));
        assertEquals("1. Answer one poll to get coins", details.getStringExtra("first_text"));
    }

    @Test
    public void feedErrorsAndAnEmptyFeedEndTheLoading() {
        Home home = signedInHome();
        Install screen = openFromTile(home);
        // A failed request and an HTML body that is not JSON both end the loading and hide both
        // lists.
        ShadowAsyncHttpClient.take().fail();
        ShadowAsyncHttpClient.take().answer("<html>Service unavailable</html>");
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_rc).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.offers_cstm).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.offer).getVisibility());

        screen = openFromTile(home);
        ShadowAsyncHttpClient.take().answer(CUSTOM);
        // An empty offers array from the CPA feed still ends the loading, while the custom list
        // stays visible.
        ShadowAsyncHttpClient.take().answer(json("{'offers':[]}"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.offers_cstm).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.shimmer_rc).getVisibility());

        screen = openFromTile(home);
        // Once turnOnVpn() has run, a failing feed request leaves nothing in posts.
        turnOnVpn();
        ShadowAsyncHttpClient.take().fail();
        assertTrue(ShadowAsyncHttpClient.posts.isEmpty());
    }
}
