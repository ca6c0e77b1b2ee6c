/* Stand-in for Firebase Auth's FirebaseAuthException: a failed sign-in or sign-up, with the
   real error codes (ERROR_INVALID_EMAIL, ERROR_WEAK_PASSWORD, ERROR_EMAIL_ALREADY_IN_USE,
   ERROR_USER_NOT_FOUND, ERROR_WRONG_PASSWORD). */
package com.google.firebase.auth;

public class FirebaseAuthException extends Exception {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
