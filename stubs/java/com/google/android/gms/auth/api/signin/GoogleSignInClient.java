package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.common.api.Scope;
import java.util.ArrayList;

/** Plain stand-in for Play services' sign-in client (see GoogleSignIn): the sign-in intent. */
public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /**
     * The intent that asks the device's Google account service for a sign-in. The stand-in
     * service is whatever answers this intent: nothing on this machine does, so nobody is signed
     * in unless a caller hands back a result that names an account (GoogleSignIn.EXTRA_EMAIL).
     */
    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.emailRequested)
                .putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, scopes);
    }
}
