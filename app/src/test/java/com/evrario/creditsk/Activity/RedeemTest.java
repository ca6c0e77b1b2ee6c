/*
 * Walks the redeem path in three screens. Payment lists options priced in coins. The Paytm
 * withdraw form loads the balance and saved number from the server. Phone_Namber saves a Paytm
 * number behind an OTP. Server answers are fed by hand through ShadowAsyncHttpClient.take(), so
 * each request waits until the test answers or fails it, and the take calls follow the order in
 * which the screens send requests. Dialogs are driven through the SweetAlert confirm button, and
 * click idles the looper so the work a tap posts has run before the next assertion.
 */
package com.evrario.creditsk.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;
import com.evrario.creditsk.ShadowAsyncHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RedeemTest extends AppTestBase {

    @Before
    public void signedIn() {
        signIn("redeemer@example.com");
    }

    // Options are priced in coins: one above the balance is refused, one at the balance opens the form.
    @Test
    public void anAffordableOptionOpensTheWithdrawForm() {
        // At 2500 coins the Google Play option is refused with a toast and starts nothing, so it
        // costs more than that balance.
        Intent form = option("2500", "Google Play");
        assertNull(form);
        assertEquals("INSUFFICIENT COINS!", ShadowToast.getTextOfLatestToast());

        // UPI at the same balance is affordable; its intent carries the price as point, the rupee
        // value as sub (Rs. 25 for 2500) and the input hint.
        form = option("2500", "UPI");
        assertEquals(Paytm.class.getName(), form.getComponent().getClassName());
        assertEquals("2500", form.getStringExtra("point"));
        assertEquals("UPI", form.getStringExtra("method"));
        assertEquals("Rs. 25", form.getStringExtra("sub"));
        assertEquals("UPI id", form.getStringExtra("hint"));
    }

    @Test
    public void theWithdrawFormSendsARequestAtTheMinimum() {
        Paytm paytm = start(Paytm.class, option("2500", "UPI"));
        // The balance answer puts the balance under success and the saved number under phone; 2700
        // shows as the final balance while the amount field keeps the option's 2500.
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "2700", "phone", ""));
        assertEquals("2700", text(paytm, R.id.tv_finalbalance));
        assertEquals(View.VISIBLE, paytm.findViewById(R.id.test).getVisibility());
        assertEquals("2500", field(paytm, R.id.et_withdraw_amount).getText().toString());

        // An empty number, then empty coins, then an amount one below the option's minimum are
        // each refused; the last is reported in a snackbar rather than on the field.
        redeem(paytm, "", "2500");
        assertEquals("Please enter details!", field(paytm, R.id.number).getError().toString());
        redeem(paytm, "friend@upi", "");
        assertEquals("Please enter coins!", field(paytm, R.id.et_withdraw_amount).getError().toString());
        redeem(paytm, "friend@upi", "2499");
        assertEquals("Minimum withdraw coins 2500", text(paytm, com.google.android.material.R.id.snackbar_text));

        // A valid amount reaches the confirm dialog, whose text joins method and number; the
        // request goes out after confirming, success 1 shows its msg, and confirming that finishes
        // the form.
        redeem(paytm, "friend@upi", "2500");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("To UPI - friend@upi", text(confirm, cn.pedant.SweetAlert.R.id.content_text));
        click(confirm, cn.pedant.SweetAlert.R.id.confirm_button);
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("msg", "Request received", "success", "1"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Request received", text(done, cn.pedant.SweetAlert.R.id.content_text));
        click(done, cn.pedant.SweetAlert.R.id.confirm_button);
        assertTrue(paytm.isFinishing());
    }

    // Paytm's saved number is locked in the form; a refused request is shown and the form stays.
    @Test
    public void aRefusedPaytmRequestKeepsTheForm() {
        Paytm paytm = start(Paytm.class, option("1000", "Paytm"));
        // A real number in the answer is filled in and locks the field, and the Paytm method shows
        // its charges line.
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "1000", "phone", "9876543210"));
        assertFalse(field(paytm, R.id.number).isEnabled());
        assertEquals("Charges:- GST + 2% & payment will deliverd in 24 working hours", text(paytm, R.id.hed3));
        redeem(paytm, "9876543210", "1000");
        click(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        // success 0 means refused: the title is Opps, the content is the server's msg, and
        // confirming leaves the form open for another try.
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("msg", "Balance too low", "success", "0"));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("Opps", text(refused, cn.pedant.SweetAlert.R.id.title_text));
        assertEquals("Balance too low", text(refused, cn.pedant.SweetAlert.R.id.content_text));
        click(refused, cn.pedant.SweetAlert.R.id.confirm_button);
        assertFalse(paytm.isFinishing());
    }

    // Without a saved Paytm number the user sets one, confirmed by an OTP.
    @Test
    public void aNewPaytmNumberIsConfirmedByOtp() {
        Paytm paytm = start(Paytm.class, option("1000", "Paytm"));
        // A phone value of 1 is treated as no saved number: the form hands over to Phone_Namber
        // and finishes itself.
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "1000", "phone", "1"));
        Intent next = nextStarted();
        assertEquals(Phone_Namber.class.getName(), next.getComponent().getClassName());
        assertTrue(paytm.isFinishing());

        Phone_Namber phone = start(Phone_Namber.class, next);
        // Five digits fail the 10-digit check and the error is set on the field.
        field(phone, R.id.kyc_number).setText("98765");
        click(phone, R.id.submitBtn);
        assertEquals("Enter 10 digit paytm number", field(phone, R.id.kyc_number).getError().toString());
        field(phone, R.id.kyc_number).setText("9876543210");
        click(phone, R.id.submitBtn);
        // After confirming, an answer with otp true swaps the number step for the OTP step and
        // echoes the number with a leading space.
        click(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "1", "otp", "true", "msg", "OTP sent"));
        assertEquals(View.GONE, phone.findViewById(R.id.main).getVisibility());
        assertEquals(View.VISIBLE, phone.findViewById(R.id.otp).getVisibility());
        assertEquals(" 9876543210", text(phone, R.id.textView2));

        // A 3-digit code is refused; a 6-digit one is sent, and an answer with msg and an empty
        // otp toasts the msg and finishes the screen.
        field(phone, R.id.etotp).setText("123");
        click(phone, R.id.otpv);
        assertEquals("Enter correct OTP!", field(phone, R.id.etotp).getError().toString());
        field(phone, R.id.etotp).setText("123456");
        click(phone, R.id.otpv);
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "1", "otp", "", "msg", "Number saved"));
        assertEquals("Number saved", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.isFinishing());
    }

    // The redeem screen with the given balance: taps the option titled so, returns what it started.
    private Intent option(String coins, String title) {
        // The balance is stored before Payment starts so the list is built against it.
        store("coins", "coins", coins);
        Payment payment = start(Payment.class);
        RecyclerView list = payment.findViewById(R.id.redeem_list);
        // Every laid-out row whose title matches is clicked, so the option must be among the
        // list's current children.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                row.performClick();
            }
        }
        // Idling lets the click's work run; nextStarted then gives the started intent, or null
        // when the option was refused.
        idle();
        return nextStarted();
    }

    /**
     * Fills both fields before tapping transfer, so each call replaces what the previous one
     * typed.
     */
    private static void redeem(Paytm paytm, String number, String coins) {
        field(paytm, R.id.number).setText(number);
        field(paytm, R.id.et_withdraw_amount).setText(coins);
        click(paytm, R.id.transferBtn);
    }

    /**
     * The generic findViewById hands the view back typed as an EditText for the text and error
     * checks.
     */
    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    /**
     * Looks the view up in a Dialog or an Activity, clicks it and idles the main looper; any other
     * owner fails the Activity cast.
     */
    private static void click(Object owner, int id) {
        (owner instanceof Dialog ? ((Dialog) owner).findViewById(id) : ((Activity) owner).findViewById(id)).performClick();
        idle();
    }

    // An answer without the expected keys ends the loading and tells the user, at both steps.
    @Test
    public void aMalformedNumberOrOtpAnswerEndsTheLoading() {
        // Started without extras, the screen still sends the number; an answer lacking otp hides
        // the progress dialog and toasts Something Wrong!.
        Phone_Namber phone = start(Phone_Namber.class);
        field(phone, R.id.kyc_number).setText("9876543210");
        click(phone, R.id.submitBtn);
        click(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "1", "msg", "OTP sent"));
        assertFalse(phone.progressDialog.isShowing());
        assertEquals("Something Wrong!", ShadowToast.getTextOfLatestToast());

        // The second round reaches the OTP step, then a verify answer lacking otp also hides the
        // progress; two toasts in all, one per malformed answer, and the screen stays open.
        click(phone, R.id.submitBtn);
        click(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "1", "otp", "true", "msg", "OTP sent"));
        field(phone, R.id.etotp).setText("123456");
        click(phone, R.id.otpv);
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "1", "msg", "Number saved"));
        assertFalse(phone.progressDialog.isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(phone.isFinishing());
    }

    // An amount too long for an int is sent like any other, and a failed request is shown.
    @Test
    public void aLongAmountIsSentAndAFailedRequestIsShown() {
        Paytm paytm = start(Paytm.class, option("2500", "UPI"));
        ShadowAsyncHttpClient.take().answer(ShadowAsyncHttpClient.reply("success", "2700", "phone", ""));
        // 99999999999 is above Integer.MAX_VALUE (2147483647) yet still reaches the confirm
        // dialog; fail() then shows Opps with the retry text and keeps the form.
        redeem(paytm, "friend@upi", "99999999999");
        click(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
        ShadowAsyncHttpClient.take().fail();
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("Opps", text(failed, cn.pedant.SweetAlert.R.id.title_text));
        assertEquals("Please try again later..", text(failed, cn.pedant.SweetAlert.R.id.content_text));
        assertFalse(paytm.isFinishing());
    }

    // The balance at the tap decides, so coins that Home stores while the list is open count.
    @Test
    public void theBalanceAtTheTapDecides() {
        // 1000 coins when the list opens, 5000 when the third row is tapped: Google Play starting
        // shows the stored balance is read at the tap, and that Google Play sits at index 2.
        store("coins", "coins", "1000");
        Payment payment = start(Payment.class);
        store("coins", "coins", "5000");
        RecyclerView list = payment.findViewById(R.id.redeem_list);
        list.getChildAt(2).performClick();
        idle();
        assertEquals("Google Play", nextStarted().getStringExtra("method"));
    }
}
