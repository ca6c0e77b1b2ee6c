package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import lib.sdk.core.Ids;

/**
 * A row of an offer not yet credited, with a button that opens the support form.
 */
public class OpenOfferView extends TransactionView {

    public View supportButton;

    public OpenOfferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        supportButton = findViewById(Ids.open_offer_support_btn);
    }
}
