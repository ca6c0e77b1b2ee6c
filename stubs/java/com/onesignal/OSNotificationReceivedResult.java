/* Stand-in for OneSignal 3.x's OSNotificationReceivedResult: what a NotificationExtenderService
   gets for one received notification. */
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
