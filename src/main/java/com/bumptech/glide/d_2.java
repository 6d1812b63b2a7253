package com.bumptech.glide;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.STInfo;
import com.lenovo.lsf.lenovoid.userauth.LsfUserAccount;

/**
 * The account SDK's helpers that R8 merged into one class of the Glide package (the sign-in
 * code's h, m, g, i): the signed-in name, and the service ticket of a realm, which the
 * sign-in keeps as the device account's auth token of that realm.
 */
public final class d_2 {
    private d_2() {
    }

    /** The system's screen to choose an account of the given types. */
    public static android.content.Intent U(String[] accountTypes) {
        // Only the account types are given: no preselected account and the system's default
        // prompt.
        return android.accounts.AccountManager.newChooseAccountIntent(null, null, accountTypes, null, null, null, null);
    }

    /** The signed-in account's name, null when none is signed in. */
    public static String h(Context context) {
        return LenovoIDApi.getUserName(context);
    }

    /** The same, as the account app itself asks for it. */
    public static String m(Context context) {
        return LsfUserAccount.getCurrentAccountName(context);
    }

    /**
     * The service ticket of the realm for the signed-in user: not signed in (USS-C0202) when
     * there is no user or another one is signed in; the kept one, else one that the service is
     * asked for (and that is kept), or its error code.
     */
    public static STInfo g(Context context, String realm, String userName, boolean showUi, String packageName) {
        STInfo stInfo = new STInfo();
        // A null or different user name counts as not signed in, so no ticket of another user is
        // handed out.
        boolean signedIn = userName != null && userName.equals(h(context));
        String st = signedIn ? i(context, realm) : null;
        // When signed in without a kept ticket, a fresh one is asked for instead of returning the
        // error.
        if (signedIn && st == null) {
            return app.login.SingleUserAuthHelper.getStInfoForCredentials(context, realm, userName, null, packageName, null);
        }
        stInfo.setAccount(userName);
        // The flag mirrors whether a ticket was found. The account stays the asked-for name even
        // on error.
        stInfo.setStinfo(st != null);
        stInfo.setSt(st);
        if (st == null) {
            stInfo.setErrorCode("USS-C0202");
        }
        return stInfo;
    }

    /** The kept service ticket of the realm (the device account's, else the sign-in's cached one), null without one. */
    public static String i(Context context, String realm) {
        AccountManager manager = AccountManager.get(context);
        Account[] accounts = manager.getAccountsByType("com.motorola.account");
        // Only the first account of the type is read. peekAuthToken returns only a cached token
        // and never prompts, so it may be null. The sign-in's cache is used only when no such
        // account exists.
        return accounts.length > 0 ? manager.peekAuthToken(accounts[0], realm) : app.login.SingleUserAuthHelper.getCachedSt(context, realm);
    }
}
