/*
 * Shows the static how-it-works layout; its back handler acts as the back key.
 */
package com.evrario.creditsk.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evrario.creditsk.R;

/**
 * How the app works: earning coins and redeeming them.
 */
public class info extends AppCompatActivity {

    /**
     * Takes a View so that a layout onClick attribute can call it.
     */
    public void onClickBackItem(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}
