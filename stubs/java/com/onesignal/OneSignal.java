/* Stand-in for OneSignal 3.x's OneSignal (the push service is not rebuilt): init gives the
   device a random player id, made once per install and kept in SharedPreferences; idsAvailable
   hands it, with the Firebase Instance ID token as the registration id, to each handler on the
   main looper, holding handlers that come before init until then. */
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class OneSignal {

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    public static class Builder {

        private final Context context;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public void init() {
            OneSignal.init(context);
        }
    }

    private static final List<IdsAvailableHandler> waiting = new ArrayList<>();
    private static String userId;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static synchronized void idsAvailable(IdsAvailableHandler handler) {
        if (userId == null) {
            waiting.add(handler);
        } else {
            deliver(handler);
        }
    }

    private static synchronized void init(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        userId = prefs.getString("player_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("player_id", userId).apply();
        }
        for (IdsAvailableHandler handler : waiting) {
            deliver(handler);
        }
        waiting.clear();
    }

    private static void deliver(final IdsAvailableHandler handler) {
        final String id = userId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.idsAvailable(id, FirebaseInstanceId.getInstance().getToken());
            }
        });
    }
}
