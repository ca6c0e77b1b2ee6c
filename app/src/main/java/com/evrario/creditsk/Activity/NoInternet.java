/*
 * Blocking screen with a retry button: each tap checks for an active, connected network, opens
 * Home and closes itself if there is one, or shows a short toast if not.
 */
package com.evrario.creditsk.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrario.creditsk.R;

public class NoInternet extends AppCompatActivity {

    /**
     * getActiveNetworkInfo() returns null when there is no default network, so both null and
     * not-connected count as offline.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);

        FloatingActionButton retryFAB = findViewById(R.id.retryFAB);
        retryFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNetworkAvailable()) {
                    // finish() removes this screen from the back stack, so pressing back from Home
                    // does not return here.
                    Intent intent = new Intent(NoInternet.this, Home.class);
                    startActivity(intent);
                    finish();
                }
                else {
                    Toast.makeText(NoInternet.this,"Please connect to internet and try again!",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
