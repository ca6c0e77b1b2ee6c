/*
 * Lists saved notification texts from NotificationDbHelper in a ListView. When there is no
 * connection it first starts NoInternet.
 */
package com.evrario.creditsk.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.evrario.creditsk.R;
import com.evrario.creditsk.Utils.NotificationDbHelper;

import java.util.ArrayList;
import java.util.List;

public class Notification extends AppCompatActivity {

    List<String> notifications;
    NotificationDbHelper dbHelper;

    /**
     * A null NetworkInfo or a network that is not connected both give false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    /**
     * Back only closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        dbHelper = new NotificationDbHelper(getApplicationContext());

        notifications = new ArrayList<>();

        if(!isNetworkAvailable()) {
            // finish() does not end onCreate, so the database read and the list setup below still
            // run.
            startActivity(new Intent(this,NoInternet.class));
            finish();
        }

        Cursor cursor = dbHelper.getAllNotifications();
        cursor.moveToFirst();

        // x follows the index of the item just added, so the log prints that item.
        int x = 0;
        // The "No Any Notification" line is added only when getAllNotifications returns null. An
        // empty cursor gives an empty list.
        if(cursor != null){

            if(cursor.moveToFirst()){
                do{
                    // Column index 1 of each row holds the text to show.
                    notifications.add(cursor.getString(1));
                    Log.d("WWWWWW",notifications.get(x));
                    x++;
                }

                while (cursor.moveToNext());
            }

        } else {
            notifications.add("No Any Notification");
        }
        // Closed once every row has been copied into notifications, which is all the adapter
        // needs.
        cursor.close();
        ((ListView) findViewById(R.id.notification_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, notifications));

    }
    public void onClickBackItem(View view)
    { onBackPressed(); }
}
