/* Stand-in for the offerwall service's client (lib.sdk.core.api.ApiManager), an outside ad service:
 * it keeps the transactions that a test or a try adds (addTransaction) and the support tickets it is
 * sent, and answers on the main looper, as the service answers asynchronously. */
package lib.sdk.core.api;

import android.os.Handler;
import android.os.Looper;

import com.privinex.sdk.rest.model.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.sdk.core.api.callback.ApiCallback;
import lib.sdk.core.api.model.SupportTicket;

public class ApiManager {

    public static String publisherId;
    public static String offerWallId;
    public static String userId;

    /** The survey's answers: indexes into the answer lists, -1 while unanswered. */
    public static class Profile {
        public int occupationIndex = -1;
        public int preTaxIndex = -1;
    }

    private static final ApiManager instance = new ApiManager();
    private static final Profile profile = new Profile();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<Transaction>> transactions = new HashMap<String, List<Transaction>>();
    public final List<SupportTicket> supportTickets = new ArrayList<SupportTicket>();

    public static ApiManager getInstance() {
        return instance;
    }

    public static Profile getProfile() {
        return profile;
    }

    /** Adds a transaction to a user's history. */
    public void addTransaction(String userId, Transaction transaction) {
        if (!transactions.containsKey(userId)) {
            transactions.put(userId, new ArrayList<Transaction>());
        }
        transactions.get(userId).add(transaction);
    }

    public void loadTransactions(String publisherId, String offerWallId, String userId, final ApiCallback callback) {
        final List<Transaction> list = transactions.containsKey(userId)
                ? new ArrayList<Transaction>(transactions.get(userId)) : new ArrayList<Transaction>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(200, list);
            }
        });
    }

    public void sendSupportTicket(final SupportTicket ticket, String publisherId, String offerWallId, String userId, final ApiCallback callback) {
        supportTickets.add(ticket);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(201, ticket);
            }
        });
    }
}
