/*
 * Checks that PaytmHistory and Group render the same answer shape, a list under
 * ANDROID_REWARDS_APP and user_rewads_point. An empty list shows each screen's empty view, and two
 * rows fill the list. Each start sends a request that the test answers by hand. assertRows then
 * checks how a row's title, points, type and masked user id are shown.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;

import org.junit.Before;
import org.junit.Test;

public class RewardListsTest extends AppTestBase {
    /**
     * Two rows: a titled one with type 1 and 5 points, and an untitled one whose type Paytm -
     * Pending is split into title Paytm and type Pending.
     */
    private static final String ROWS = "{\"ANDROID_REWARDS_APP\":[{\"user_rewads_point\":["
            + row("Lucky spin", "1", "5") + "," + row("", "Paytm - Pending", "1000") + "]}]}";
    private static final String NONE = "{\"ANDROID_REWARDS_APP\":[{\"user_rewads_point\":[]}]}";

    @Before
    public void signedIn() {
        signIn("lister@example.com");
    }

    @Test
    public void historyListsTheAnswersRows() {
        PaytmHistory history = start(PaytmHistory.class);
        ShadowAsyncHttpClient.take().answer(NONE);
        assertEquals(View.VISIBLE, history.findViewById(R.id.layout_cart_empty).getVisibility());

        // A fresh start sends a new request, so the rows answer lands on a screen that never
        // showed the empty state.
        history = start(PaytmHistory.class);
        ShadowAsyncHttpClient.take().answer(ROWS);
        assertEquals(View.GONE, history.findViewById(R.id.layout_cart_empty).getVisibility());
        RecyclerView list = history.findViewById(R.id.recyclerView_user_rm_fragment);
        assertRows(list);
    }

    @Test
    public void referralsListsTheAnswersRows() {
        Group group = start(Group.class);
        ShadowAsyncHttpClient.take().answer(NONE);
        assertEquals(View.VISIBLE, group.findViewById(R.id.textView_user_rm_fragment).getVisibility());

        group = start(Group.class);
        ShadowAsyncHttpClient.take().answer(ROWS);
        assertEquals(View.GONE, group.findViewById(R.id.textView_user_rm_fragment).getVisibility());
        assertRows((RecyclerView) group.findViewById(R.id.recycler_view_group));
    }

    private static void assertRows(RecyclerView list) {
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0), second = list.getChildAt(1);
        assertEquals("Lucky spin", text(first, R.id.textView_title_reward_point_adapter));
        assertEquals("+ 5", text(first, R.id.textView_point_reward_point_adapter));
        assertEquals("fr****@example.com", text(first, R.id.textView_time_reward_point_adapter));
        assertEquals("Paytm", text(second, R.id.textView_title_reward_point_adapter));
        assertEquals("Pending", text(second, R.id.textView_type_reward_point_adapter));
    }

    // A holder that showed "Paytm - Pending" and is bound again to a titled row shows only that
    // row's fields; a user id shorter than 12 characters is shown past its first two.
    @Test
    public void aRecycledHistoryRowShowsOnlyItsOwnFields() {
        PaytmHistory history = start(PaytmHistory.class);
        ShadowAsyncHttpClient.take().answer(ROWS.replaceFirst("friend@example.com", "amy@mail.io"));
        idle();
        RecyclerView list = history.findViewById(R.id.recyclerView_user_rm_fragment);
        // Binding the Pending row's holder to position 0 checks that the type view is reset: row
        // 0's type 1 leaves it empty rather than keeping Pending.
        RecyclerView.ViewHolder pending = list.findViewHolderForAdapterPosition(1);
        list.getAdapter().bindViewHolder(pending, 0);
        assertEquals("Lucky spin", text(pending.itemView, R.id.textView_title_reward_point_adapter));
        assertEquals("", text(pending.itemView, R.id.textView_type_reward_point_adapter));
        assertEquals("am****y@mail.io", text(pending.itemView, R.id.textView_time_reward_point_adapter));
    }

    // One server row: the history and referral answers share these keys.
    private static String row(String title, String type, String points) {
        // Only title, type and points vary; every row shares the same user id, so the masking
        // assertions hold for each.
        return "{\"video_id\":\"7\",\"video_title\":\"" + title + "\",\"video_thumbnail\":\"content://img/t\","
                + "\"user_id\":\"friend@example.com\",\"activity_type\":\"" + type + "\",\"points\":\"" + points
                + "\",\"date\":\"2024-05-01\",\"time\":\"10:00:00\"}";
    }
}
