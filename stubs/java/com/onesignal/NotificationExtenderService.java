/* Stand-in for OneSignal 3.x's NotificationExtenderService (the push service is not rebuilt):
   each intent started on it is one received notification, read on its worker thread (a subclass
   may fetch a picture there) from OneSignal's push keys: "title", "alert" (body), "bicon" (big
   picture URL) and "custom", a JSON object whose "a" object is the additional data. */
package com.onesignal;

import android.app.IntentService;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult result);

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = intent.getStringExtra("title");
        payload.body = intent.getStringExtra("alert");
        payload.bigPicture = intent.getStringExtra("bicon");
        String custom = intent.getStringExtra("custom");
        try {
            payload.additionalData = custom == null ? null : new JSONObject(custom).optJSONObject("a");
        } catch (JSONException e) {
            // "custom" is not JSON: the notification has no additional data
        }
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload;
        onNotificationProcessing(result);
    }
}
