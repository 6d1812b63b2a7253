package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.google.android.gms.tasks.Task;

/**
 * Plain stand-in for Play services' Google sign-in (Play services auth is not served here, and a
 * sign-in service is not rebuilt). It signs nobody in by itself: the client's sign-in intent goes
 * to whatever answers it on the device, and the result is read back from the intent that answer
 * returns. A result that names an account's email (EXTRA_EMAIL) gives that account; any other
 * result fails.
 */
public final class GoogleSignIn {
    /** The action of the sign-in request (GoogleSignInClient.getSignInIntent). */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** In the request: whether the email is asked for, and the scopes' URIs. */
    public static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    public static final String EXTRA_SCOPES = "scopes";
    /** In the result: the email of the account that signed in. */
    public static final String EXTRA_EMAIL = "email";

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (TextUtils.isEmpty(email)) {
            // Fails with a plain Exception; Play services fails with an ApiException carrying a
            // status code.
            return Task.finished(null, new Exception("The sign-in result names no account"));
        }
        return Task.finished(new GoogleSignInAccount(email), null);
    }
}
