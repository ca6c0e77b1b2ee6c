/*
 * Shows the user's offer transactions in a list, and for an open offer at least 24 hours old it
 * swaps the list for a support form that files a missing-credits ticket. onCreateView binds the
 * views and starts loadTransactionHistory, whose callback fills the list through
 * TransactionAdapter. An open-offer row's support button calls bindIncompleteOffer, which fills
 * the form, resets its text watchers and stores the transaction. The send button runs validateForm
 * and then sendSupportMessage, which builds the ticket from the form fields and that stored
 * transaction and reports the outcome through showResultDialog. The history container and the
 * support container share the screen, and each switch between them sets one VISIBLE and the other
 * GONE.
 */
package com.privinex.sdk.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.ui.OpenOfferView;
import com.privinex.sdk.ui.TransactionView;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import lib.sdk.core.Ids;
import lib.sdk.core.Layouts;
import lib.sdk.core.Strings;
import lib.sdk.core.api.ApiManager;
import lib.sdk.core.api.callback.ApiCallback;
import lib.sdk.core.api.model.SupportTicket;
import lib.sdk.core.util.Utils;

public class OfferHistoryFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag built by a library helper from the class name and used by this class's log calls;
     * the adapter logs under its own literal tag instead.
     */
    private final String TAG = Utils.makeLogTag(OfferHistoryFragment.class.getSimpleName());

    private ListView historyList;
    private ProgressBar progressBar;
    private TextView emptyMessageView;
    /**
     * Offer whose support form is open. It is set at the end of bindIncompleteOffer and read by
     * sendSupportMessage for the ticket's offer name, offer id, click id and timestamp, so a form
     * must be bound before any ticket can be sent.
     */
    private Transaction incompleteTransaction;
    private RelativeLayout supportContainer;
    private RelativeLayout offerHistoryContainer;
    /**
     * One watcher per form field, kept in fields so that bindIncompleteOffer can detach the
     * previous set before it attaches new ones.
     */
    private FieldTextWatcher nameWatcher;
    private FieldTextWatcher emailWatcher;
    private FieldTextWatcher messageWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(Layouts.adscend_fragment_offer_history, container, false);
        historyList = (ListView) rootView.findViewById(Ids.fragment_offer_history_list);
        progressBar = (ProgressBar) rootView.findViewById(Ids.fragment_offer_history_progressbar);
        emptyMessageView = (TextView) rootView.findViewById(Ids.empty_message_text_view);
        supportContainer = (RelativeLayout) rootView.findViewById(Ids.support_container);
        offerHistoryContainer = (RelativeLayout) rootView.findViewById(Ids.offer_history_container);
        Button sendBtn = (Button) rootView.findViewById(Ids.support_send_btn);
        // The fragment itself is the click listener, and onClick filters by id.
        sendBtn.setOnClickListener(this);
        Log.d(TAG, "onCreateView");
        // History loading starts only after every view field above is assigned, because the API
        // callbacks use progressBar, historyList and emptyMessageView.
        loadTransactionHistory();
        return rootView;
    }

    public static OfferHistoryFragment newInstance() {
        return new OfferHistoryFragment();
    }

    /**
     * Shows the progress bar, then fills the list from the API. The callbacks touch views only
     * while getContext() returns non-null.
     */
    public void loadTransactionHistory() {
        progressBar.setVisibility(View.VISIBLE);
        ApiManager.getInstance().loadTransactions(
                ApiManager.publisherId,
                ApiManager.offerWallId,
                ApiManager.userId,
                new ApiCallback() {
                    @Override
                    public void onSuccess(int code, Object response) {
                        if (getContext() != null) {
                            // The response is cast without a check, so the API must deliver a List
                            // of Transaction here. A null or empty list gets no adapter; the list
                            // view is hidden and the empty message is shown in its place.
                            List<Transaction> transactionList = (List<Transaction>) response;
                            if (transactionList != null && transactionList.size() > 0) {
                                historyList.setAdapter(new TransactionAdapter(getContext(), 0, transactionList));
                            } else {
                                historyList.setVisibility(View.GONE);
                                emptyMessageView.setVisibility(View.VISIBLE);
                            }
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                    @Override
                    public void onFailure(int code, Object error) {
                        // On failure only the progress bar is hidden; the list and the empty
                        // message keep whatever state they had.
                        Log.d(TAG, "loadTransactionHistory onFailure()");
                        if (getContext() != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The && short-circuits, so validateForm runs only for the send button, and
        // sendSupportMessage runs only when validation returns true.
        if (v.getId() == Ids.support_send_btn && validateForm()) {
            sendSupportMessage();
        }
    }

    /**
     * Public way for callers outside the fragment to return to the list; it has the same effect as
     * setSupportVisible(false).
     */
    public void showOfferHistory() {
        offerHistoryContainer.setVisibility(View.VISIBLE);
        supportContainer.setVisibility(View.GONE);
    }

    private void sendSupportMessage() {
        progressBar.setVisibility(View.VISIBLE);
        EditText nameView = (EditText) getView().findViewById(Ids.support_name_input);
        EditText emailView = (EditText) getView().findViewById(Ids.support_email_input);
        EditText messageView = (EditText) getView().findViewById(Ids.support_message_input);
        TextView titleView = (TextView) getView().findViewById(Ids.incomplete_offer_name);
        // An empty message is replaced by two single-quote characters, so the ticket's message is
        // either that pair or the typed text.
        String message = messageView.getText().toString().isEmpty() ? "''" : messageView.getText().toString();
        SupportTicket ticket = new SupportTicket();
        ticket.name = nameView.getText().toString();
        ticket.email = emailView.getText().toString();
        // Every ticket from this form is filed under the fixed missingcredits category.
        ticket.category = "missingcredits";
        ticket.message = message;
        // These four values tie the ticket to the offer chosen in bindIncompleteOffer;
        // incompleteTransaction stays null until that method has run once.
        ticket.offerName = incompleteTransaction.offerName;
        ticket.offerId = incompleteTransaction.offerId;
        ticket.clickId = incompleteTransaction.clickId;
        ticket.timestamp = incompleteTransaction.timestamp;
        Log.d(TAG, "SENT: " + ticket.toString());
        ApiManager.getInstance().sendSupportTicket(ticket, ApiManager.publisherId, ApiManager.offerWallId, ApiManager.userId, new ApiCallback() {
            @Override
            public void onSuccess(int code, Object response) {
                // A null context means the fragment is no longer attached, so the callback returns
                // before it touches any views or resources.
                if (getContext() == null) {
                    return;
                }
                // Only response code 201 hides the progress bar and opens the success dialog; any
                // other code that reaches onSuccess changes nothing on screen.
                if (code == 201) {
                    progressBar.setVisibility(View.INVISIBLE);
                    showResultDialog(getString(Strings.success));
                }
            }
            @Override
            public void onFailure(int code, Object error) {
                if (getContext() == null) {
                    return;
                }
                progressBar.setVisibility(View.INVISIBLE);
                // The failure string is passed as text because showResultDialog picks its dialog
                // by comparing strings.
                showResultDialog(getString(Strings.failure));
                Log.d(TAG, "Message sending failed: onFailure()");
            }
        });
    }

    /**
     * Exposes the support container's visibility constant, so callers can tell which of the two
     * panels is showing.
     */
    public int getSupportVisibility() { return supportContainer.getVisibility(); }

    /**
     * Validates the support form fields and shows an error on the first invalid one.
     */
    private boolean validateForm() {
        // Checks run in a fixed order: empty name, empty email, email pattern, then message
        // length. The first failure shows its error, focuses that field with the keyboard and
        // returns false, and each check that passes clears its field's error. Example: a filled
        // name and the email "abc" clear the name error, pass the emptiness check, fail the
        // pattern, and return false with valid_email_required shown.
        TextInputLayout nameContainer = (TextInputLayout) getView().findViewById(Ids.fragment_support_name_layout);
        EditText nameView = (EditText) getView().findViewById(Ids.support_name_input);
        EditText emailView = (EditText) getView().findViewById(Ids.support_email_input);
        EditText messageView = (EditText) getView().findViewById(Ids.support_message_input);

        try {
            if (TextUtils.isEmpty(nameView.getText().toString())) {
                nameContainer.setErrorEnabled(true);
                nameContainer.setError(getResources().getString(Strings.name_required));
                showKeyboardFor(nameView);
                return false;
            } else {
                nameContainer.setErrorEnabled(false);
            }

            //Validate email field.
            TextInputLayout emailContainer = (TextInputLayout) getView().findViewById(Ids.fragment_support_email_layout);
            if (TextUtils.isEmpty(emailView.getText().toString())) {
                emailContainer.setErrorEnabled(true);
                emailContainer.setError(getResources().getString(Strings.email_required));
                showKeyboardFor(emailView);
                return false;
            } else {
                emailContainer.setErrorEnabled(false);
            }

            if (!Patterns.EMAIL_ADDRESS.matcher(emailView.getText().toString()).matches()) {
                emailContainer.setErrorEnabled(true);
                emailContainer.setError(getResources().getString(Strings.valid_email_required));
                showKeyboardFor(emailView);
                return false;
            } else {
                emailContainer.setErrorEnabled(false);
            }

            //Validate message field.
            TextInputLayout messageContainer = (TextInputLayout) getView().findViewById(Ids.fragment_support_message_layout);
            // The limit is 200 characters: a message of 200 passes and one of 201 fails.
            // onMessageTextChanged uses the same bound to clear the error.
            if (messageView.getText().toString().length() > 200) {
                messageContainer.setErrorEnabled(true);
                messageContainer.setError(getResources().getString(Strings.comments_should_not_be_greater));
                showKeyboardFor(messageView);
                return false;
            } else {
                messageContainer.setErrorEnabled(false);
            }
        } catch (Exception e) {
            Log.d(TAG,"" + e);
        }

        return true;
    }

    /**
     * The state argument is compared with the resolved success, failure and incomplete_offer
     * strings, so callers pass getString of one of those resources rather than a resource id.
     */
    private void showResultDialog(String state) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        if (state.contentEquals(getString(Strings.failure))) {
            builder.setMessage(Strings.requesting_support_ticket_has_failed);
            builder.setTitle(Strings.failure);
            builder.setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
        } else if (state.contentEquals(getString(Strings.success))) {
            builder.setMessage(Strings.your_inquiry);
            builder.setTitle(Strings.msg_sent);
            builder.setPositiveButton(Strings.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Of the three dialogs, only this OK button does more than dismiss: it hides
                    // the form and shows the history again.
                    setSupportVisible(false);
                }
            });
        } else if (state.contentEquals(getString(Strings.incomplete_offer))) {
            // Shown when support is requested for an offer younger than 24 hours; this dialog has
            // no title.
            builder.setMessage(Strings.some_offers_take_longer);
            builder.setPositiveButton(Strings.return_to_history, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
        }
        Dialog dialog = builder.create();
        // Do not show the dialog if the activity is finishing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Passing true shows the form and hides the history; passing false does the reverse.
     */
    private void setSupportVisible(boolean state) {
        if (state) {
            supportContainer.setVisibility(View.VISIBLE);
            offerHistoryContainer.setVisibility(View.GONE);
        } else {
            supportContainer.setVisibility(View.GONE);
            offerHistoryContainer.setVisibility(View.VISIBLE);
        }
    }
    // LISTENER PATTERN
    private class FieldTextWatcher implements TextWatcher {

        /**
         * The field this watcher is attached to; its id chooses the handler in afterTextChanged.
         */
        private View watchedView;

        private FieldTextWatcher(View view) {
            this.watchedView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The before-change and on-change callbacks only write empty debug logs; all handling
            // happens in afterTextChanged.
            Log.d("","");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("","");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watched view's id selects the field's handler, and a view with any other id is
            // not handled.
            if (watchedView.getId() == Ids.support_name_input) {
                onNameTextChanged();
            } else if (watchedView.getId() == Ids.support_message_input) {
                onMessageTextChanged();
            } else if (watchedView.getId() == Ids.support_email_input) {
                onEmailTextChanged();
            } 
        }
    }

    /**
     * Hides the error state of the email and name fields
     */
    private void clearFieldErrors() {
        // Called from bindIncompleteOffer, so a form reopened for another offer starts without
        // name and email errors from the previous attempt; the message field's error is not
        // touched here.
        TextInputLayout emailContainer = (TextInputLayout) getView().findViewById(Ids.fragment_support_email_layout);
        TextInputLayout nameContainer = (TextInputLayout) getView().findViewById(Ids.fragment_support_name_layout);
        emailContainer.setErrorEnabled(false);
        nameContainer.setErrorEnabled(false);
    }

    /**
     * This checks the message alone, so typing in it raises no error on the name or email field
     * and keeps the focus in the message.
     */
    private void onMessageTextChanged() {
        TextInputLayout messageContainer = (TextInputLayout) getView().findViewById(Ids.fragment_support_message_layout);
        EditText messageView = (EditText) getView().findViewById(Ids.support_message_input);
        // At 200 characters or fewer the error is cleared and focus stays on the message; a longer
        // text keeps any error set by validateForm and does not move focus.
        if (messageView.getText().toString().length() <= 200) {
            messageContainer.setErrorEnabled(false);
            focusAndAdjustResize(messageView);
        }
    }

    private void onEmailTextChanged() {
        TextInputLayout emailContainer = (TextInputLayout) getView().findViewById(Ids.fragment_support_email_layout);
        EditText emailView = (EditText) getView().findViewById(Ids.support_email_input);
        // The email error clears only once the text matches the platform email pattern; partial
        // input such as "a@" leaves it showing.
        if (Patterns.EMAIL_ADDRESS.matcher(emailView.getText().toString()).matches()) {
            emailContainer.setErrorEnabled(false);
            focusAndAdjustResize(emailView);
        }
    }

    private void onNameTextChanged() {
        TextInputLayout nameContainer = (TextInputLayout) getView().findViewById(Ids.fragment_support_name_layout);
        EditText nameView = (EditText) getView().findViewById(Ids.support_name_input);
        // Any edit clears the name error, even one that empties the field; validateForm checks
        // emptiness again on the next send.
        nameContainer.setErrorEnabled(false);
        focusAndAdjustResize(nameView);
    }

    /**
     * Requests focus on a view and keeps the soft keyboard visible
     */
    private void focusAndAdjustResize(View view) {
        // The window mode changes only when the view actually took focus;
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE applies to the hosting activity's window, not just to
        // this view.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Adapter with two row kinds. Rows whose transaction has a non-empty click id are open offers,
     * drawn by OpenOfferView with a support button; all other rows are completed offers, drawn by
     * TransactionView. Each returned row is tagged "open_offer" or "completed_offer" so that the
     * kind of a recycled view can be read back.
     */
    private class TransactionAdapter extends ArrayAdapter<Transaction> {
        List<Transaction> transactions;

        @Override
        public int getViewTypeCount() {
            // Two matches the 0 and 1 returned by getItemViewType; ListView keeps a separate
            // recycle pool for each type.
            return 2;
        }

        public TransactionAdapter(Context context, int resource, List<Transaction> transactions) {
            super(context, resource, transactions);
            this.transactions = transactions;
        }

        @Override
        public int getItemViewType(int position) {
            // A null or empty click id gives type 0 (completed); any non-empty click id gives type
            // 1 (open offer).
            if(this.transactions.get(position).clickId != null && !this.transactions.get(position).clickId.isEmpty()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);

            try {
                if (viewType == 0) {
                    TransactionView item = (TransactionView) convertView;
                    if (convertView != null && convertView.getTag().equals("open_offer")) {
                        // this view has been reused for another type of view, cleanup.
                        convertView = null;
                    }
                    if (item == null) {
                        item = (TransactionView) LayoutInflater.from(getContext()).inflate(Layouts.adscend_list_item_transaction, parent, false);
                    }
                    item.setModel(getItem(position));
                    item.setTag("completed_offer");
                    return item;
                } else if (viewType == 1) {
                    OpenOfferView item = (OpenOfferView) convertView;
                    if (convertView != null && convertView.getTag().equals("completed_offer")) {
                        // this view has been reused for another type of view, cleanup.
                        convertView = null;
                    }
                    Transaction transaction = getItem(position);
                    if (item == null) {
                        item = (OpenOfferView) LayoutInflater.from(getContext()).inflate(Layouts.adscend_list_item_open_offer, parent, false);
                    }
                    item.setModel(transaction);
                    // A new listener is set on every bind, so a recycled row's button always acts
                    // on the position it currently shows.
                    item.supportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Transaction transaction = getItem(position);
                            // The transaction's hours decide the path: enough hours open the
                            // support form, while fewer show the incomplete_offer dialog.
                            if (canRequestSupport(transaction.hours)) {
                                supportContainer.setVisibility(View.VISIBLE);
                                offerHistoryContainer.setVisibility(View.GONE);

                                // The form is made visible first; bindIncompleteOffer then fills
                                // it and stores this transaction for the ticket.
                                bindIncompleteOffer(transaction);
                            } else {
                                showResultDialog(getString(Strings.incomplete_offer));
                            }
                        }
                    });
                    item.setTag("open_offer");
                    return item;
                }
            } catch (ClassCastException cce) {
                Log.d("HistoryFragment", "Class cast exception" + cce);
            }
            return convertView;
        }

        /**
         * Whether enough hours have passed to open a support request for an offer
         */
        private boolean canRequestSupport(int hours) {
            // Example: 23 hours returns false and shows the wait dialog; 24 or more returns true.
            return hours >= 24;
        }
    }
    /**
     * Fills the support form for one open offer, resets its fields and watchers, and stores the
     * offer as incompleteTransaction for sendSupportMessage.
     */
    private void bindIncompleteOffer(Transaction incompleteTransaction) {
        TextView descriptionView = (TextView) getView().findViewById(Ids.incomplete_offer_description);
        TextView payoutView = (TextView) getView().findViewById(Ids.incomplete_offer_transaction_payout);
        TextView dateView = (TextView) getView().findViewById(Ids.open_offer_incomplete_transaction_date);
        TextView titleView = (TextView) getView().findViewById(Ids.incomplete_offer_name);
        final EditText messageView = (EditText) getView().findViewById(Ids.support_message_input);
        final EditText emailView = (EditText) getView().findViewById(Ids.support_email_input);
        final EditText nameView = (EditText) getView().findViewById(Ids.support_name_input);

        descriptionView.setText(incompleteTransaction.getDescription());
        titleView.setText(incompleteTransaction.getOfferName());
        // The watchers of an earlier open of the form come off first, so none is added twice.
        messageView.removeTextChangedListener(messageWatcher);
        emailView.removeTextChangedListener(emailWatcher);
        nameView.removeTextChangedListener(nameWatcher);
        // The fields are cleared while no watcher is attached, so these clears do not fire
        // afterTextChanged, which would pull focus and force the keyboard open.
        messageView.setText("");
        emailView.setText("");
        nameView.setText("");
        emailView.clearFocus();
        messageView.clearFocus();
        nameView.clearFocus();
        //Add onTextChanged listeners
        nameWatcher = new FieldTextWatcher(nameView);
        emailWatcher = new FieldTextWatcher(emailView);
        messageWatcher = new FieldTextWatcher(messageView);
        nameView.addTextChangedListener(nameWatcher);
        emailView.addTextChangedListener(emailWatcher);
        messageView.addTextChangedListener(messageWatcher);
        // Errors left over from an earlier send attempt are removed after the fields are reset.
        clearFieldErrors();

        // A US-locale formatter with ',' grouping turns a currencyAdjustment of "1234.5" into
        // "1,234.5", which is shown as "+1,234.5". Double.parseDouble throws on text that is not a
        // number.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        formatter.setDecimalFormatSymbols(symbols);
        String formattedString = formatter.format(Double.parseDouble(incompleteTransaction.currencyAdjustment));
        payoutView.setText("+"  + formattedString);

        // The timestamp is handed to Utils.formatDate with an ISO-style input pattern that carries
        // a zone offset, and a 12-hour output pattern.
        dateView.setText(Utils.formatDate(incompleteTransaction.timestamp, "yyyy-MM-dd'T'HH:mm:ssZ", "MM/dd/yyyy hh:mm:ss"));    // Save model for sending support ticket
        this.incompleteTransaction = incompleteTransaction;
    }
    /**
     * Requests focus on a view and shows the keyboard
     */
    private void showKeyboardFor(final EditText view) {
        // Making the field focusable in touch mode first lets requestFocus succeed from code;
        // SHOW_IMPLICIT then asks the input method to show without forcing it.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        final InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
