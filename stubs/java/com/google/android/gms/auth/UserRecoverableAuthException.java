package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Plain stand-in for Play services' token error that the user can resolve: the intent of the
 * screen that asks the user (to grant the app access).
 */
public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
