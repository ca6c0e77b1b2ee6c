/*
 * Tests the app's Firebase messaging service. A push with notification fields is shown as a system
 * notification whose tap action comes from click_action, and it is stored for the notifications
 * screen. That screen sends an offline user to the no-internet screen and otherwise lists the
 * stored bodies. A push without notification fields is neither shown nor stored.
 */
package com.evrario.creditsk.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.evrario.creditsk.Activity.NoInternet;
import com.evrario.creditsk.AppTestBase;
import com.evrario.creditsk.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyFirebaseMessagingServiceTest extends AppTestBase {

    // A push message as Firebase delivers it to the app's messaging service.
    private static void push(String title, String body) {
        // The extras use the keys Firebase puts in a delivered message. click_action becomes the
        // action of the notification's content intent.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.title", title)
                .putExtra("gcm.notification.body", body).putExtra("gcm.notification.click_action", "OPEN_OFFERS")
                .putExtra("user_id", "u1").putExtra("date", "2024-05-01");
        // Starting the service with the message intent hands the push to the service.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
    }

    @Test
    public void aPushIsShownStoredAndListed() {
        push("Double coins", "All tasks pay double today");
        push("Piano night", "Play from 8 pm");
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Notification id 0 holds the second push.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("Piano night", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Play from 8 pm", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        assertEquals("OPEN_OFFERS", shadowOf(shown.contentIntent).getSavedIntent().getAction());

        // Opened offline, the list sends the user to the no-internet screen.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Saved so that the network can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        goOffline();
        // Offline, the screen starts the no-internet screen and finishes itself.
        Activity offline = start(com.evrario.creditsk.Activity.Notification.class);
        assertEquals(NoInternet.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(offline.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        ListView list = start(com.evrario.creditsk.Activity.Notification.class).findViewById(R.id.notification_list);
        // Both pushes were stored in the order they arrived, and the list shows each one's body.
        assertEquals(2, list.getCount());
        assertEquals("All tasks pay double today", text(list.getChildAt(0), android.R.id.text1));
        assertEquals("Play from 8 pm", text(list.getChildAt(1), android.R.id.text1));
    }

    @Test
    public void aDataOnlyPushIsNeitherShownNorStored() {
        // Only data extras are present, with no notification title or body.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("user_id", "u1").putExtra("date", "2024-05-01");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        ListView list = start(com.evrario.creditsk.Activity.Notification.class).findViewById(R.id.notification_list);
        assertEquals(0, list.getCount());
    }
}
