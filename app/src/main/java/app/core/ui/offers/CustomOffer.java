package app.core.ui.offers;

/**
 * One offer of the offer feeds (custom offers and CPA offers), as Install reads it: appUrl is the
 * offer's link, uniqId the offer's id, image2 the banner and d1..d5 the instructions' title and steps.
 */
public class CustomOffer {
    final String iconUrl, title, amount, packageId, originalAmount, appUrl, description, partner, offerId, uniqId, image2,
            d1, d2, d3, d4, d5;
    final boolean webview;

    public CustomOffer(String iconUrl, String title, String amount, String packageId, String originalAmount, String appUrl,
                       String description, String partner, String offerId, String uniqId, String image2,
                       String d1, String d2, String d3, String d4, String d5, boolean webview) {
        this.iconUrl = iconUrl;
        this.title = title;
        this.amount = amount;
        this.packageId = packageId;
        this.originalAmount = originalAmount;
        this.appUrl = appUrl;
        this.description = description;
        this.partner = partner;
        this.offerId = offerId;
        this.uniqId = uniqId;
        this.image2 = image2;
        this.d1 = d1;
        this.d2 = d2;
        this.d3 = d3;
        this.d4 = d4;
        this.d5 = d5;
        this.webview = webview;
    }
}
