/*
 * Intercepts OneSignal pushes and posts its own notification instead. onNotificationProcessing
 * copies the payload's title, body, picture URL and extra keys into instance fields.
 * showNotification, called right after, reads those fields to pick the tap target and build the
 * notification. The fields are the only link between the two methods, so they must be set first.
 * When a picture URL is present it is downloaded and shown in big-picture style; otherwise the
 * body is shown as plain text.
 */
package com.evrario.creditsk.Utils;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.evrario.creditsk.Activity.SplashScreen;
import com.evrario.creditsk.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NotificationExtenderExample extends NotificationExtenderService {

        /**
         * Same channel id as the Firebase messaging service uses, so both post to one channel.
         */
        private String channelId = "video_status_app";

        private NotificationManager notificationManager;
        String title,message,bigPictureUrl,videoId;
        String externalLink,paymentWithdraw;

        @SuppressLint("WrongConstant")
        private void showNotification() {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent;
            // Order of precedence: a payment_withdraw value wins, then a video id other than "0",
            // then a non-blank external link. Example: video_id "12" together with an
            // external_link still opens SplashScreen with video_id "12".
            if (paymentWithdraw != null){
                intent = new Intent(this, SplashScreen.class);
                intent.putExtra("payment_withdraw",paymentWithdraw);
            }
            else if (!videoId.equals("0")){
                intent = new Intent(this, SplashScreen.class);
                intent.putExtra("video_id",videoId);
            }
            else if (!externalLink.equals("false") && !externalLink.trim().isEmpty()){
                intent=new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(externalLink));
            }
            else
            {
                // Fallback when no key applies; videoId is always "0" at this point.
                intent=new Intent(this, SplashScreen.class);
                intent.putExtra("video_id",videoId);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, "video status app", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras with this push's values.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setAutoCancel(true);
            builder.setSound(uri);
            builder.setAutoCancel(true);
            builder.setChannelId(channelId);
            builder.setLights(Color.RED, 800, 800);
            builder.setSmallIcon(applyColorAndIcon(builder));
            builder.setContentTitle(title);
            builder.setTicker(message);
            if (bigPictureUrl != null){
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                // The picture is fetched on the calling thread; a failed download gives a null
                // bitmap.
                style.bigPicture(downloadBitmap(bigPictureUrl));
                style.setSummaryText(message);
                builder.setStyle(style);
            }
            else
                builder.setContentText(message);
            builder.setContentIntent(pendingIntent);
            // The fixed id 1 means each push replaces the previous notification from this service.
            notificationManager.notify(1, builder.build());
        }



        @Override
        protected boolean onNotificationProcessing(OSNotificationReceivedResult result) {
            OSNotificationPayload data = result.payload;
            title = data.title;
            message = data.body;
            bigPictureUrl = data.bigPicture;
            Log.d("notificationData",result.toString());
            // Defaults for a push without these keys, so that nothing is kept from an earlier push.
            videoId = "0";
            externalLink = "false";
            paymentWithdraw = null;
            try {
                // If video_id is missing, getString throws before external_link is read, so both
                // keep their defaults.
                videoId = result.payload.additionalData.getString("video_id");
                externalLink = result.payload.additionalData.getString("external_link");
            }catch (Exception e){
                e.printStackTrace();
            }

            // Read in its own try block so that a missing payment_withdraw does not discard the
            // video id or the link.
            try {
                paymentWithdraw = result.payload.additionalData.getString("payment_withdraw");
            }catch (Exception e){
                e.printStackTrace();
            }
            showNotification();
            // Returning true tells OneSignal that the push has been handled, so OneSignal does not
            // show its own notification.
            return true;
        }

        /**
         * Sets the accent color on Lollipop and later as a side effect, then returns the small
         * icon id.
         */
        private int applyColorAndIcon(NotificationCompat.Builder builder) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(getAccentColor());
            }
            return R.drawable.ic;
        }



        /**
         * Returns null on any IOException, including a malformed URL; the connection is
         * disconnected in finally whenever it was opened.
         */
        public static Bitmap downloadBitmap(String url) {
            HttpURLConnection urlConnection = null;

            try {
                final URL uri = new URL(url);
                urlConnection = (HttpURLConnection) uri.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.connect();

                InputStream input = urlConnection.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                input.close();

                return bitmap;
            } catch (final IOException e) {

                return null;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        private  int getAccentColor()
        {
            return 3342438;
        }

}
