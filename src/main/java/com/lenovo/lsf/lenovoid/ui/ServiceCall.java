package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

import app.account.AccountTypeUtil;
import http.AuthHttpApi;
import network.HttpException;
import network.HttpResponse;

/**
 * A request of the sign-in screens' tasks to the account service (a form POST with the client's
 * source and language): null when the service accepted it, else its "USS-..." code (USS-C0203
 * when it can't be reached).
 */
public final class ServiceCall {
    private ServiceCall() {
    }

    public static String post(Context context, String path, String... params) {
        // The "source" and "lang" pairs come first, then the caller's params, which must be
        // name/value pairs; two params give six entries.
        String[] all = new String[params.length + 4];
        all[0] = "source";
        all[1] = AccountTypeUtil.getSource(context);
        all[2] = "lang";
        all[3] = AccountTypeUtil.getLanguage(context);
        System.arraycopy(params, 0, all, 4, params.length);
        try {
            HttpResponse response = AuthHttpApi.post(path, all, null);
            // Only status 200 counts as accepted; any other status returns the service's error
            // message.
            return response.statusCode == 200 ? null : AuthHttpApi.errorMessage(response);
        } catch (HttpException e) {
            // Any HttpException is reported as USS-C0203, which showError turns into the network
            // error.
            return "USS-C0203";
        }
    }

    /** Shows the message of a service's error code (string "motoid_lsf_error_uss_0103" for USS-0103; the code itself
     * where the app holds no message). */
    public static void showError(Context context, String code) {
        if ("USS-C0203".equals(code)) {
            ResourceHelper.showNetworkError(context);
        } else {
            // code must not be null.
            int id = ResourceHelper.getIdentifier(context, "string",
                    "motoid_lsf_error_" + code.toLowerCase(java.util.Locale.ROOT).replace('-', '_'));
            new ErrorDialog(context, id != 0 ? context.getString(id) : code).show();
        }
    }
}
