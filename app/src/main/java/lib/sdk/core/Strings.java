/*
 * Maps the offerwall's string names to the app's R.string ids, so offerwall screens read their
 * texts, including messages and validation errors, through this one class.
 */
package lib.sdk.core;

import com.evrario.creditsk.R;

/** The offerwall's string resources, in the app's R. */
public class Strings {
    /**
     * Each constant copies the R.string id of the same name; if a string resource is renamed or
     * removed, this class no longer compiles and must be changed with it.
     */
    public static final int success = R.string.success;
    public static final int failure = R.string.failure;
    public static final int name_required = R.string.name_required;
    public static final int email_required = R.string.email_required;
    public static final int valid_email_required = R.string.valid_email_required;
    public static final int comments_should_not_be_greater = R.string.comments_should_not_be_greater;
    public static final int requesting_support_ticket_has_failed = R.string.requesting_support_ticket_has_failed;
    public static final int ok = R.string.ok;
    public static final int your_inquiry = R.string.your_inquiry;
    public static final int msg_sent = R.string.msg_sent;
    public static final int incomplete_offer = R.string.incomplete_offer;
    public static final int some_offers_take_longer = R.string.some_offers_take_longer;
    public static final int return_to_history = R.string.return_to_history;
    public static final int survey_question_number = R.string.survey_question_number;
}
