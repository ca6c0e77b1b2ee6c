/* Stand-in for Firebase Auth's FirebaseUser: the email signed in on the device through the
   FirebaseAuth stand-in. */
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    /** The part of the email before '@'. */
    public String getDisplayName() {
        return email.substring(0, email.indexOf('@'));
    }

    /** Accounts made here have no photo. */
    public Uri getPhotoUrl() {
        return null;
    }
}
