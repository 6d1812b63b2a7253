package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/**
 * Plain stand-in for Play services' token helper (Play services auth is not served here, and a
 * sign-in service is not rebuilt). It asks the device's authenticator of Google accounts for the
 * scope's token of the named account, as the account manager gives it: the token, or the screen
 * the user must see first (UserRecoverableAuthException). Without such an authenticator (this
 * machine has none) it fails.
 */
public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        Account account = new Account(accountName, "com.google");
        try {
            Bundle result = AccountManager.get(context).getAuthToken(account, scope, null, false, null, null).getResult();
            String token = result.getString(AccountManager.KEY_AUTHTOKEN);
            if (token != null) {
                return token;
            }
            Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
            if (intent != null) {
                throw new UserRecoverableAuthException("NeedPermission", intent);
            }
            throw new GoogleAuthException("no token");
        } catch (OperationCanceledException | AuthenticatorException e) {
            throw new GoogleAuthException(e.toString());
        }
    }
}
