package com.google.android.gms.auth.api.signin;

/** Plain stand-in for Play services' signed-in Google account (see GoogleSignIn): its email. */
public final class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
