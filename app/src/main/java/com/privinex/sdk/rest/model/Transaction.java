package com.privinex.sdk.rest.model;

/**
 * One offer in the user's history. A non-empty clickId marks an offer not yet credited;
 * hours is the time since it was started.
 */
public class Transaction {
    public String offerName;
    public String offerId;
    public String description;
    public String clickId;
    public String timestamp;
    public String currencyAdjustment;
    public int hours;

    public String getOfferName() {
        return offerName;
    }

    public String getDescription() {
        return description;
    }
}
