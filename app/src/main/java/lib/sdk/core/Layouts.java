/*
 * Maps the offerwall's layout names to the app's generated R.layout ids, so offerwall code reaches
 * its layouts through one class.
 */
package lib.sdk.core;

import com.evrario.creditsk.R;

/** The offerwall's layout resources, in the app's R. */
public class Layouts {
    /**
     * Each constant copies the R.layout id of the same name, so renaming or removing a layout file
     * stops this class compiling.
     */
    public static final int adscend_fragment_offer_history = R.layout.adscend_fragment_offer_history;
    public static final int adscend_list_item_transaction = R.layout.adscend_list_item_transaction;
    public static final int adscend_list_item_open_offer = R.layout.adscend_list_item_open_offer;
    public static final int adscend_fragment_pretax_income = R.layout.adscend_fragment_pretax_income;
    public static final int adscend_fragment_primary_occupation = R.layout.adscend_fragment_primary_occupation;
    public static final int adscend_activity_answers_list = R.layout.adscend_activity_answers_list;
}
