package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;

import com.lenovo.lsf.lenovoid.STInfo;

/**
 * The account app's view of the signed-in account (the screens take it when they run inside the
 * account app "com.lenovo.lsf.user"): the same account list as AccountHelper, and the service
 * ticket answer the screens hand back.
 */
public final class LsfUserAccount {
    private LsfUserAccount() {
    }

    /**
     * Delegates to AccountHelper, so both views name the same account.
     */
    public static String getCurrentAccountName(Context context) {
        return AccountHelper.getCurrentAccountName(context);
    }

    public static String getAccountName(Context context) {
        return AccountHelper.getAccountName(context);
    }

    public static String getUserName(Context context) {
        return AccountHelper.getUserName(context);
    }

    /** The answer of a sign-in: its ticket and the ticket's time to live when it succeeded. */
    public static STInfo buildStInfo(boolean success, String st, String ttl) {
        STInfo stInfo = new STInfo();
        stInfo.setStinfo(success);
        // On failure the ticket and its time to live stay unset; only the flag tells the caller it
        // failed.
        if (success) {
            stInfo.setSt(st);
            stInfo.setStTTL(ttl);
        }
        return stInfo;
    }
}
