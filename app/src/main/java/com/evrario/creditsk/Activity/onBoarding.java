/*
 * Signs a user in with email and password. The button reads both fields, signIn passes them to
 * FirebaseAuth, and the completion listener either opens Home and closes this screen or shows the
 * error message in a toast. The fields and auth are set in onCreate before the click listener can
 * run.
 */
package com.evrario.creditsk.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.evrario.creditsk.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.sdsmdg.tastytoast.TastyToast;

/**
 * Sign-in with email and password through Firebase Auth.
 */
public class onBoarding extends AppCompatActivity {
    EditText emailInput, passwordInput;
    FirebaseAuth auth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        auth = FirebaseAuth.getInstance();
        emailInput = findViewById(R.id.email);
        passwordInput = findViewById(R.id.password);
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the email is trimmed; the password is sent exactly as typed, because spaces
                // can be part of it.
                signIn(emailInput.getText().toString().trim(), passwordInput.getText().toString());
            }
        });
    }

    void signIn(final String email, final String password) {
        // Passing this activity ties the listener to it, so the callback is removed when the
        // activity stops.
        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            startActivity(new Intent(onBoarding.this, Home.class));
                            // finish removes the sign-in screen from the stack, so back from Home
                            // does not return here.
                            finish();
                        } else {
                            // On failure getException() holds the cause, and its message is shown
                            // as a long error toast.
                            TastyToast.makeText(onBoarding.this, task.getException().getMessage(), TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                    }
                });
    }
}
