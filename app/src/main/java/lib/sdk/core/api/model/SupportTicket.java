/*
 * Holds the fields of one missing-credits request as plain public strings, with a toString listing
 * each field by name.
 */
package lib.sdk.core.api.model;

/**
 * A missing-credits request about one offer.
 */
public class SupportTicket {
    public String name;
    public String email;
    public String category;
    public String message;
    public String offerName;
    public String offerId;
    public String clickId;
    public String timestamp;

    @Override
    public String toString() {
        // Fields that were never set print as the word null.
        return "SupportTicket{name=" + name + ", email=" + email + ", category=" + category
                + ", message=" + message + ", offerName=" + offerName + ", offerId=" + offerId
                + ", clickId=" + clickId + ", timestamp=" + timestamp + "}";
    }
}
