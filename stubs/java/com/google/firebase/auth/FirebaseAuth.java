/* Stand-in for Firebase Auth's FirebaseAuth (the sign-in service is not rebuilt): email accounts
   are kept on the device, in the SharedPreferences of FirebaseApp's context, with each password
   kept only as a salted SHA-256 hash. The signed-in user stays there until signOut. */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final String CURRENT = "current_user";
    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final SharedPreferences prefs;
    private final SecureRandom random = new SecureRandom();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        prefs = app.getApplicationContext()
                .getSharedPreferences("com.google.firebase.auth", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String email = prefs.getString(CURRENT, null);
        return email == null ? null : new FirebaseUser(prefs.getString("uid:" + email, null), email);
    }

    /** Called once now (posted on the main looper) and again on every sign-in and sign-out. */
    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
        post(listener);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            return fail("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
        if (password == null || password.length() < 6) {
            return fail("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more.");
        }
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (prefs.contains("uid:" + key)) {
            return fail("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account.");
        }
        byte[] saltBytes = new byte[16];
        random.nextBytes(saltBytes);
        String salt = Base64.encodeToString(saltBytes, Base64.NO_WRAP);
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
        }
        prefs.edit()
                .putString("uid:" + key, uid.toString())
                .putString("salt:" + key, salt)
                .putString("hash:" + key, hash(salt, password))
                .apply();
        return signIn(key);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
        String salt = prefs.getString("salt:" + key, null);
        if (salt == null) {
            return fail("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
        }
        if (password == null || !hash(salt, password).equals(prefs.getString("hash:" + key, null))) {
            return fail("ERROR_WRONG_PASSWORD", "The password is invalid.");
        }
        return signIn(key);
    }

    public void signOut() {
        prefs.edit().remove(CURRENT).apply();
        notifyListeners();
    }

    private Task<AuthResult> signIn(String email) {
        prefs.edit().putString(CURRENT, email).apply();
        notifyListeners();
        final FirebaseUser user = getCurrentUser();
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    private static Task<AuthResult> fail(String code, String message) {
        return Tasks.forException(new FirebaseAuthException(code, message));
    }

    private void notifyListeners() {
        synchronized (listeners) {
            for (AuthStateListener listener : listeners) {
                post(listener);
            }
        }
    }

    private void post(final AuthStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] out = digest.digest((salt + password).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
