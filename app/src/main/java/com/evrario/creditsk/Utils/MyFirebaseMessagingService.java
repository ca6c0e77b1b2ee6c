/*
 * Handles incoming Firebase Cloud Messaging pushes: it reads optional data keys, shows the
 * notification part as a local notification and saves the body to the local SQLite store. A
 * data-only push stops after its data is read, so nothing is shown or saved for it. The shown
 * notification opens an Intent whose action is the push's click action and which carries the
 * user_id value.
 */
package com.evrario.creditsk.Utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evrario.creditsk.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {



    // Database Helper
    NotificationDbHelper dbHelper;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Database Config
        dbHelper= new NotificationDbHelper(getApplicationContext());


        // These "0" values remain only when the push carries no data at all; when data is present,
        // a missing key gives null instead.
        String uuid = "0";
        String date = "0";
        String M_view = "0";


        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());

            uuid=remoteMessage.getData().get("user_id");
            date=remoteMessage.getData().get("date");
            M_view=remoteMessage.getData().get("M_view");




        }

        // A data-only message has no notification part to show or store.
        if (remoteMessage.getNotification() == null) {
            return;
        }

        String clickAction=remoteMessage.getNotification().getClickAction();



        // The gender argument is always passed as "0".
        showNotification(remoteMessage.getNotification().getBody(),remoteMessage.getNotification().getTitle(),uuid,date,"0",M_view,clickAction);


        Log.d("SSSSSSSS",remoteMessage.getNotification().getBody());

        // Save Message
        dbHelper.insertMessage(remoteMessage.getNotification().getBody());



    }


    private void showNotification(String body, String title, String Uuid, String Date,String gender,String M_View,String clickAction) {



        // The click action string becomes the Intent action, so the Activity whose intent filter
        // matches that action is opened.
        Intent intent = new Intent(clickAction);
        intent.putExtra("user_id", Uuid);





        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic)
                        .setChannelId("video_status_app")
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since Android 8 a notification shows only on a channel: the one the OneSignal pushes use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("video_status_app", "video status app", NotificationManager.IMPORTANCE_HIGH));
        }

        // The fixed id 0 means each new push replaces the previous notification from this service.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
