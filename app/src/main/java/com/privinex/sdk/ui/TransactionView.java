/*
 * Fills one offer history row from a Transaction, looking up its four text views by id on each
 * setModel call.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.rest.model.Transaction;

import lib.sdk.core.Ids;
import lib.sdk.core.util.Utils;

/**
 * A row of the offer history: the offer's name, description, payout and date.
 */
public class TransactionView extends LinearLayout {

    public TransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Needs the child views to be inflated already. The payout gets a leading plus, so 50 shows as
     * +50, and the timestamp is passed to Utils.formatDate with an ISO date-time-with-offset input
     * pattern and a month/day/year output pattern.
     */
    public void setModel(Transaction transaction) {
        ((TextView) findViewById(Ids.transaction_offer_name)).setText(transaction.getOfferName());
        ((TextView) findViewById(Ids.transaction_description)).setText(transaction.getDescription());
        ((TextView) findViewById(Ids.transaction_payout)).setText("+" + transaction.currencyAdjustment);
        ((TextView) findViewById(Ids.transaction_date)).setText(
                Utils.formatDate(transaction.timestamp, "yyyy-MM-dd'T'HH:mm:ssZ", "MM/dd/yyyy"));
    }
}
