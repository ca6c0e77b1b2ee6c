/*
 * Sets the static ApiManager fields that the offer history fragment reads (the signed-in Firebase
 * user's uid and the publisher and offerwall ids), then opens that fragment.
 */
package com.evrario.creditsk.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.privinex.sdk.ui.fragments.OfferHistoryFragment;

import lib.sdk.core.api.ApiManager;

/**
 * The offerwall's history of the signed-in user's offers, with its support form.
 */
public class Task extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCurrentUser() returns null when nobody is signed in, so this screen requires a
        // signed-in user.
        ApiManager.userId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        ApiManager.publisherId = "YOUR_PUBLISHER_ID";
        ApiManager.offerWallId = "YOUR_OFFERWALL_ID";
        // Runs only on a fresh start; a recreated activity keeps its restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, OfferHistoryFragment.newInstance()).commit();
        }
    }
}
