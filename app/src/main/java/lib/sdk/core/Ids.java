/*
 * Maps the offerwall's id names to the app's own R.id values, so offerwall code reads its views
 * through these constants instead of through an R of its own. Each constant copies the R.id field
 * of the same name and takes its value from the app's resources.
 */
package lib.sdk.core;

import com.evrario.creditsk.R;

/** The offerwall's id resources, in the app's R. */
public class Ids {
    /**
     * Offer history fragment: its list, its loading progress bar and the text shown when the list
     * is empty.
     */
    public static final int fragment_offer_history_list = R.id.fragment_offer_history_list;
    public static final int fragment_offer_history_progressbar = R.id.fragment_offer_history_progressbar;
    public static final int empty_message_text_view = R.id.empty_message_text_view;
    /**
     * support_container and offer_history_container hold the support form and the history; the
     * next four ids are the form's send button and its name, email and message inputs.
     */
    public static final int support_container = R.id.support_container;
    public static final int offer_history_container = R.id.offer_history_container;
    public static final int support_send_btn = R.id.support_send_btn;
    public static final int support_name_input = R.id.support_name_input;
    public static final int support_email_input = R.id.support_email_input;
    public static final int support_message_input = R.id.support_message_input;
    /**
     * Mixed in with these are the wrapping layouts of the three support inputs and the name,
     * description, payout and date fields of an incomplete-offer row.
     */
    public static final int incomplete_offer_name = R.id.incomplete_offer_name;
    public static final int fragment_support_name_layout = R.id.fragment_support_name_layout;
    public static final int fragment_support_email_layout = R.id.fragment_support_email_layout;
    public static final int fragment_support_message_layout = R.id.fragment_support_message_layout;
    public static final int incomplete_offer_description = R.id.incomplete_offer_description;
    public static final int incomplete_offer_transaction_payout = R.id.incomplete_offer_transaction_payout;
    public static final int open_offer_incomplete_transaction_date = R.id.open_offer_incomplete_transaction_date;
    /**
     * Pretax income page: question number, question text, and the continue, previous and answer
     * buttons; the occupation page below has the same five parts.
     */
    public static final int adscend_fragment_pretax_income_questionno = R.id.adscend_fragment_pretax_income_questionno;
    public static final int adscend_fragment_pretax_income_question = R.id.adscend_fragment_pretax_income_question;
    public static final int adscend_fragment_pretax_income_continuebtn = R.id.adscend_fragment_pretax_income_continuebtn;
    public static final int adscend_fragment_pretax_income_previousbtn = R.id.adscend_fragment_pretax_income_previousbtn;
    public static final int adscend_fragment_pretax_income_answerbtn = R.id.adscend_fragment_pretax_income_answerbtn;
    public static final int adscend_fragment_primary_occupation_questionno = R.id.adscend_fragment_primary_occupation_questionno;
    public static final int adscend_fragment_primary_occupation_question = R.id.adscend_fragment_primary_occupation_question;
    public static final int adscend_fragment_primary_occupation_continuebtn = R.id.adscend_fragment_primary_occupation_continuebtn;
    public static final int adscend_fragment_primary_occupation_previousbtn = R.id.adscend_fragment_primary_occupation_previousbtn;
    public static final int adscend_fragment_primary_occupation_answerbtn = R.id.adscend_fragment_primary_occupation_answerbtn;
    /**
     * The four text views that TransactionView fills in setModel.
     */
    public static final int transaction_offer_name = R.id.transaction_offer_name;
    public static final int transaction_description = R.id.transaction_description;
    public static final int transaction_payout = R.id.transaction_payout;
    public static final int transaction_date = R.id.transaction_date;
    /**
     * The support button that OpenOfferView looks up after inflation.
     */
    public static final int open_offer_support_btn = R.id.open_offer_support_btn;
    /**
     * The question text and the answer list of AnswersListActivity.
     */
    public static final int answers_list_question = R.id.answers_list_question;
    public static final int answers_list = R.id.answers_list;
}
