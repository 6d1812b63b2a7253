package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

import app.account.AccountTypeUtil;

/**
 * The client's language and source as the sign-in requests send them.
 */
public final class ClientInfo {
    private ClientInfo() {
    }

    /**
     * The same value AccountTypeUtil.getLanguage gives, which the captcha image request also
     * sends.
     */
    public static String getLanguage(Context context) {
        return AccountTypeUtil.getLanguage(context);
    }

    public static String getSource(Context context) {
        return AccountTypeUtil.getSource(context);
    }
}
