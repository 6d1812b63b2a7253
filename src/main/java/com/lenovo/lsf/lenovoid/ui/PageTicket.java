package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.lsf.lenovoid.STInfo;

import app.account.AppConfig;
import app.login.SingleUserAuthHelper;

/**
 * The service ticket with which the account's web pages (account info, security questions) open,
 * and the secret of one page request, which the page hands back with its answer.
 */
final class PageTicket {
    private PageTicket() {
    }

    /**
     * The ticket is asked for the configured realm, the signed-in user and this app's package.
     */
    static STInfo fetch(Context context) {
        return SingleUserAuthHelper.getStInfoForCredentials(context, (String) AppConfig.getInstance().realm,
                LenovoIDApi.getUserName(context), null, context.getPackageName(), null);
    }

    /**
     * A random UUID in its 36-character text form, new on each call.
     */
    static String newSecret() {
        return java.util.UUID.randomUUID().toString();
    }
}
