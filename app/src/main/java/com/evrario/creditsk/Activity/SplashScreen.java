package com.evrario.creditsk.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

/**
 * The launcher: loads the app's settings, then opens onBoarding when signed out or Home when
 * signed in.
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
        startActivity(new Intent(this, signedIn ? Home.class : onBoarding.class));
        finish();
    }
}
