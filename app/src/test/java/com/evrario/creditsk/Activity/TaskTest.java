/*
 * Robolectric tests of the offer history and support screen. Offers are added as transactions
 * under the signed-in uid, and the Task screen lists them. Tapping a row's support button either
 * swaps the list for a support form or, for a recent offer, shows a dialog asking the user to
 * wait. A form that passes its name, email and length checks records a SupportTicket and shows a
 * confirmation dialog. Closing that dialog brings the history back.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.google.android.material.textfield.TextInputLayout;
import com.privinex.sdk.rest.model.Transaction;

import lib.sdk.core.api.ApiManager;
import lib.sdk.core.api.model.SupportTicket;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TaskTest extends AppTestBase {
    /**
     * The signed-in user's id. Some tests sign in again with another email so that the history
     * starts empty.
     */
    private String uid;

    @Before
    public void signedIn() {
        uid = signIn("task.user@example.com").getUid();
        // Cleared so that the size and index checks only see tickets sent by the current test.
        ApiManager.getInstance().supportTickets.clear();
    }

    /**
     * Records one offer for the current uid. The id is derived from the name, so "Daily Poll"
     * becomes "daily-poll", which the sent ticket is checked against. The timestamp is fixed, so
     * the date shown on the row is known in advance.
     */
    private void addOffer(String name, String clickId, String payout, int hours) {
        Transaction t = new Transaction();
        t.offerName = name;
        t.offerId = name.toLowerCase().replace(' ', '-');
        t.description = "About " + name;
        t.clickId = clickId;
        t.timestamp = "2024-03-05T12:00:00+0000";
        t.currencyAdjustment = payout;
        t.hours = hours;
        ApiManager.getInstance().addTransaction(uid, t);
    }

    /**
     * Row views are looked up by child position, which matches the adapter position here because
     * every row fits on screen.
     */
    private static View row(Task screen, int position) {
        ListView list = screen.findViewById(R.id.fragment_offer_history_list);
        return list.getChildAt(position);
    }

    /**
     * Fills all three fields, taps send and returns the error shown on the given layout, which is
     * null when that field passed.
     */
    private static CharSequence send(Task screen, String name, String email, String message, int errorLayout) {
        ((EditText) screen.findViewById(R.id.support_name_input)).setText(name);
        ((EditText) screen.findViewById(R.id.support_email_input)).setText(email);
        ((EditText) screen.findViewById(R.id.support_message_input)).setText(message);
        screen.findViewById(R.id.support_send_btn).performClick();
        idle();
        return ((TextInputLayout) screen.findViewById(errorLayout)).getError();
    }

    @Test
    public void historyShowsTheOffersAndSupportSendsATicketForAnOpenOne() {
        // The first offer has an empty click id and the second has one. Only the second row gets a
        // support button.
        addOffer("Word Quest", "", "300", 50);
        addOffer("Daily Poll", "click-9", "1234.5", 30);
        Task screen = start(Task.class);
        View completed = row(screen, 0);
        assertEquals("Word Quest", text(completed, R.id.transaction_offer_name));
        // Payouts are shown with a plus sign and thousands separators, so "300" becomes "+300" and
        // "1234.5" becomes "+1,234.5".
        assertEquals("+300", text(completed, R.id.transaction_payout));
        assertEquals("03/05/2024", text(completed, R.id.transaction_date));
        assertNull(completed.findViewById(R.id.open_offer_support_btn));

        // Opening support hides the history and shows the offer's name and payout above the form.
        row(screen, 1).findViewById(R.id.open_offer_support_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.support_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.offer_history_container).getVisibility());
        assertEquals("Daily Poll", text(screen.getWindow().getDecorView(), R.id.incomplete_offer_name));
        assertEquals("+1,234.5", text(screen.getWindow().getDecorView(), R.id.incomplete_offer_transaction_payout));

        // Each of these sends fails exactly one check, so none of them records a ticket.
        assertEquals("Please enter your name", send(screen, "", "asha@example.com", "Not credited",
                R.id.fragment_support_name_layout));
        assertEquals("Please enter a valid email address", send(screen, "Asha", "asha@example", "Not credited",
                R.id.fragment_support_email_layout));
        // 201 characters is one more than the 200 allowed.
        assertEquals("Comments should not be longer than 200 characters", send(screen, "Asha", "asha@example.com",
                new String(new char[201]).replace('\0', 'x'), R.id.fragment_support_message_layout));
        assertTrue(ApiManager.getInstance().supportTickets.isEmpty());

        // A valid send. The error layout argument does not matter here and the return value is
        // ignored.
        send(screen, "Asha", "asha@example.com", "Installed it but got no coins", R.id.fragment_support_message_layout);
        SupportTicket ticket = ApiManager.getInstance().supportTickets.get(0);
        // The ticket's fields are joined with spaces so that one assertion covers all of them.
        assertEquals("Asha asha@example.com Installed it but got no coins daily-poll click-9",
                ticket.name + " " + ticket.email + " " + ticket.message + " " + ticket.offerId + " " + ticket.clickId);
        AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your inquiry has been sent. We will reply by email.",
                text(sent.getWindow().getDecorView(), android.R.id.message));
        // The progress bar is hidden again once the reply has been handled.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fragment_offer_history_progressbar).getVisibility());
        // OK on the confirmation closes the form and brings the history back.
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.support_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.offer_history_container).getVisibility());

        // Opened again, the form is cleared with no watcher of the first opening running, so the
        // keyboard is not forced up.
        screen.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        row(screen, 1).findViewById(R.id.open_offer_support_btn).performClick();
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.support_name_input));
        // The mask keeps only the state bits, so the adjust bits of the soft input mode cannot
        // affect the comparison.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN,
                screen.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);
    }

    @Test
    public void leavingBeforeTheTicketIsAnsweredClosesCleanly() {
        // A fresh uid means this history holds only this offer, so row 0 is the one that was just
        // added.
        uid = signIn("leaving.task.user@example.com").getUid();
        addOffer("Daily Poll", "click-9", "40", 30);
        // The controller is kept so that the activity can be torn down while the send is still
        // pending.
        ActivityController<Task> controller = Robolectric.buildActivity(Task.class).setup();
        idle();
        Task screen = controller.get();
        row(screen, 0).findViewById(R.id.open_offer_support_btn).performClick();
        ((EditText) screen.findViewById(R.id.support_name_input)).setText("Asha");
        ((EditText) screen.findViewById(R.id.support_email_input)).setText("asha@example.com");
        screen.findViewById(R.id.support_send_btn).performClick();
        // The activity is destroyed before idle lets the queued work run, and the ticket is still
        // recorded exactly once.
        controller.pause().stop().destroy();
        idle();
        assertEquals(1, ApiManager.getInstance().supportTickets.size());
    }

    @Test
    public void noHistoryShowsTheEmptyMessageAndAnOfferUnder24HoursAsksToWait() {
        uid = signIn("new.task.user@example.com").getUid(); // the offerwall service keeps each uid's history
        Task screen = start(Task.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_message_text_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_offer_history_list).getVisibility());

        // 23 hours is under the 24 the wait message mentions, so a dialog appears instead of the
        // form.
        addOffer("Daily Poll", "click-9", "40", 23);
        screen = start(Task.class);
        row(screen, 0).findViewById(R.id.open_offer_support_btn).performClick();
        idle();
        AlertDialog wait = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(wait.getWindow().getDecorView(), android.R.id.message).startsWith("Some offers take up to 24 hours"));
        assertEquals(View.GONE, screen.findViewById(R.id.support_container).getVisibility());
    }
}
