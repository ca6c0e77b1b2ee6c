/*
 * Runs the app's notification extender service under Robolectric with OneSignal-style intents,
 * then checks the notification it posts and what a tap on it would open. receive builds each
 * intent with a title, an alert and a custom JSON whose "a" object carries the additional data. It
 * runs handleIntent directly and pulls the tap intent out of the posted notification through
 * Robolectric shadows. The tests then read that intent. A video id or a withdrawal id must reach
 * SplashScreen as an extra, and a non-blank external link must become an ACTION_VIEW on that URL.
 * Blank or missing data must fall back to SplashScreen.
 */
package com.evrario.creditsk.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.evrario.creditsk.Activity.SplashScreen;
import com.evrario.creditsk.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NotificationExtenderExampleTest extends AppTestBase {

    // A OneSignal notification with its additional data, handed to the app's extender service;
    // returns the intent its tap opens.
    private Intent receive(String title, String body, String data) {
        Intent received = new Intent("com.onesignal.NotificationExtender").putExtra("title", title)
                .putExtra("alert", body).putExtra("custom", "{\"a\":" + data + "}");
        Robolectric.buildIntentService(NotificationExtenderExample.class, received).create().handleIntent();
        // Only id 1 is looked up, so every assertion relies on the service posting under that id
        // each time.
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        // The PendingIntent's saved intent, read through its shadow, is what a tap would launch;
        // no activity is actually started.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    private static String opens(Intent tap) {
        return tap.getComponent().getClassName();
    }

    @Test
    public void aNotificationIsShownAndOpensItsVideo() {
        Intent tap = receive("New video", "Watch and earn 5 coins", "{\"video_id\":\"v42\",\"external_link\":\"false\"}");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("New video", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Watch and earn 5 coins", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The channel named by the notification must already exist, since from Android 8 a
        // notification on an unknown channel is not shown.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals(SplashScreen.class.getName(), opens(tap));
        assertEquals("v42", tap.getStringExtra("video_id"));
    }

    @Test
    public void theDataPicksTheWithdrawalTheLinkOrTheApp() {
        Intent withdraw = receive("Paid", "Your withdrawal is done",
                "{\"video_id\":\"0\",\"external_link\":\"false\",\"payment_withdraw\":\"w1\"}");
        assertEquals(SplashScreen.class.getName(), opens(withdraw));
        assertEquals("w1", withdraw.getStringExtra("payment_withdraw"));

        Intent link = receive("Sale", "Half price", "{\"video_id\":\"0\",\"external_link\":\"https://shop.example.com\"}");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://shop.example.com", link.getDataString());

        // A link of only spaces must count as no link, so the tap opens SplashScreen and the "0"
        // video id is still passed on.
        Intent blank = receive("Hello", "Come back", "{\"video_id\":\"0\",\"external_link\":\"  \"}");
        assertEquals(SplashScreen.class.getName(), opens(blank));
        assertEquals("0", blank.getStringExtra("video_id"));

        Intent plain = receive("News", "A new task is up", "{}");
        assertEquals(SplashScreen.class.getName(), opens(plain));
    }
}
