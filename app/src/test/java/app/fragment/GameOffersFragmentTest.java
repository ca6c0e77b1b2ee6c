/*
 * Checks the game offers tab of Home: the shown offers come from the server's game list, a row
 * opens GameInfo with that game's extras, a failed load is asked once more and then waits for a
 * pull to refresh, and a first view behind a VPN asks for nothing. Each test opens the tab through
 * HomeTabs.openTab with a points answer, then replies to the offers request with take().answer or
 * take().fail and checks the views.
 */
package app.fragment;

import static com.evrario.creditsk.ShadowAsyncHttpClient.posts;
import static com.evrario.creditsk.ShadowAsyncHttpClient.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrario.creditsk.Activity.GameInfo;
import com.evrario.creditsk.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class GameOffersFragmentTest extends HomeTabs {

    /**
     * Builds one game row as the server sends it; only the id (reused in video_id and bg_img),
     * title and prize vary, and points is 20 in every row, which the point extra is later checked
     * against.
     */
    private static String game(String id, String title, String prize) {
        return "{\"video_id\":\"v" + id + "\",\"video_title\":\"" + title + "\","
                + "\"video_thumbnail\":\"android.resource://com.evrario.creditsk/drawable/ic\",\"user_id\":\"u\","
                + "\"activity_type\":\"piano\",\"points\":\"20\",\"date\":\"2030-01-01\",\"time\":\"60\","
                + "\"prize\":\"" + prize + "\",\"winners\":\"3\",\"tomorrow\":\"0\",\"about\":\"Tap the tiles\","
                + "\"game_type\":\"piano\",\"game_id\":\"" + id + "\",\"played\":\"0\",\"bg_img\":\"bg" + id + "\",\"tr\":\"1\"}";
    }

    /**
     * Wraps rows in the ANDROID_REWARDS_APP and articals_rec nesting; with no rows it gives an
     * empty articals_rec list.
     */
    private static String games(String... rows) {
        return "{\"ANDROID_REWARDS_APP\":[{\"articals_rec\":[" + String.join(",", rows) + "]}]}";
    }

    @Test
    public void offersAreListedAndARowOpensGameInfo() {
        View tab = openTab(GameOffersFragment.class, R.id.navigation_dashboard, points("250", "1", "1", "5"));
        // openTab has already answered the points request, so this take() gets the offers request.
        take().answer(games(game("7", "Piano tiles", "500 coins"), game("8", "Lucky number", "300 coins")));
        idle();
        assertEquals(View.GONE, tab.findViewById(R.id.shimmer_view_container).getVisibility());
        assertTrue(((SwipeRefreshLayout) tab.findViewById(R.id.pullToRefresh)).isEnabled());
        RecyclerView list = tab.findViewById(R.id.offers_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second game, id 8, so its title and prize are read from this row.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Lucky number", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("300 coins", ((TextView) row.findViewById(R.id.sub_title)).getText().toString());

        row.performClick();
        Intent intent = nextStarted();
        assertEquals(GameInfo.class.getName(), intent.getComponent().getClassName());
        assertEquals("Lucky number", intent.getStringExtra("title"));
        assertEquals("8", intent.getStringExtra("game_id"));
        // point comes from the row's points field, 20 in every game() row.
        assertEquals("20", intent.getStringExtra("point"));
        assertEquals("300 coins", intent.getStringExtra("sub_title"));
        assertEquals("bg8", intent.getStringExtra("bg_img"));

        // Coming back to the tab does not load the offers again.
        BottomNavigationView nav = home.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navigation_home);
        nav.setSelectedItemId(R.id.navigation_dashboard);
        idle();
        assertTrue(posts.isEmpty());
    }

    @Test
    public void aFailedAnswerAsksAgainAndAnEmptyListShowsNoRows() {
        View tab = openTab(GameOffersFragment.class, R.id.navigation_dashboard, points("250", "1", "1", "5"));
        // After one failure the shimmer still shows and the next take() finds the second try
        // already queued.
        take().fail();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.shimmer_view_container).getVisibility());
        assertTrue(((SwipeRefreshLayout) tab.findViewById(R.id.pullToRefresh)).isEnabled());
        take().answer(games());
        assertEquals(View.GONE, tab.findViewById(R.id.shimmer_view_container).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.all).getVisibility());
        // An empty list leaves the adapter unset rather than setting an empty one.
        assertNull(((RecyclerView) tab.findViewById(R.id.offers_list)).getAdapter());
        assertFalse(posts.size() > 0);
    }

    // A load that fails again after its one retry waits for the user's pull.
    @Test
    public void aLoadThatFailsTwiceWaitsForARefresh() {
        View tab = openTab(GameOffersFragment.class, R.id.navigation_dashboard, points("250", "1", "1", "5"));
        take().fail();
        // The second failure ends the retries: posts stays empty and only the still enabled
        // pull-to-refresh can load again.
        take().fail();
        assertTrue(posts.isEmpty());
        assertTrue(((SwipeRefreshLayout) tab.findViewById(R.id.pullToRefresh)).isEnabled());
    }

    // A first view with a VPN on asks for nothing; the next view with it off loads the offers.
    @Test
    public void offersLoadAtTheFirstViewWithoutAVpn() {
        // The tab starts on navigation_home, so the dashboard tab is first viewed later, after the
        // VPN is on.
        View tab = openTab(GameOffersFragment.class, R.id.navigation_home, points("250", "1", "1", "5"));
        turnOnVpn();
        reselect(R.id.navigation_dashboard);
        assertTrue(posts.isEmpty());
        turnOffVpn();
        reselect(R.id.navigation_dashboard);
        // With the VPN off, showing the tab again sends the load the first view skipped.
        take().answer(games(game("7", "Piano tiles", "500 coins")));
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.offers_list)).getAdapter().getItemCount());
    }
}
