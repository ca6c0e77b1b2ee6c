package com.evrario.creditsk.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The launcher: loads the app's settings, then opens onBoarding when signed out, or else the
 * configured promotion until the user has acted on it (Promtion keeps its id under "YT"), or Home.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            SharedUtilsHolder.load(this);
        } catch (Exception e) {
            throw new IllegalStateException("The settings in res/raw cannot be read", e);
        }
        boolean signedIn = FirebaseAuth.getInstance().getCurrentUser() != null;
        JSONObject promotion = SharedUtilsHolder.sharedUtils.getPromotion();
        String seen = getSharedPreferences("YT", MODE_PRIVATE).getString("YT", "");
        if (signedIn && promotion != null && !promotion.optString("id").equals(seen)) {
            Intent intent = new Intent(this, Promtion.class);
            for (Iterator<String> keys = promotion.keys(); keys.hasNext(); ) {
                String key = keys.next();
                intent.putExtra(key, promotion.optString(key));
            }
            startActivity(intent);
        } else {
            startActivity(new Intent(this, signedIn ? Home.class : onBoarding.class));
        }
        finish();
    }
}
