/* Stand-in for OneSignal 3.x's OSNotificationPayload: the parts of a received notification. */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
    public String bigPicture;
}
