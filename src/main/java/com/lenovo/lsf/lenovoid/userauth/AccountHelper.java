package com.lenovo.lsf.lenovoid.userauth;

import android.content.Context;

import com.lenovo.lsf.lenovoid.LenovoIDApi;

/**
 * The signed-in account of the device's account list, as the sign-in screens ask for it (under
 * three names); null when none is signed in.
 */
public final class AccountHelper {
    private AccountHelper() {
    }

    public static String getCurrentAccountName(Context context) {
        return LenovoIDApi.getUserName(context);
    }

    public static String getAccountName(Context context) {
        return LenovoIDApi.getUserName(context);
    }

    public static String getUserName(Context context) {
        return LenovoIDApi.getUserName(context);
    }
}
