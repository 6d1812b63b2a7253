package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.os.Build;

import app.ai.helper.AiUtils;
import app.login.SingleUserAuthHelper;

/**
 * The requests of the safe mail / bound phone screens, made with the signed-in account's ticket
 * (TGT, renewed first when it has run out): a code sent to the mail address or phone number to
 * add (the service's "gotoverify", by text or voice call), and the binding of that address or
 * number with the code.
 */
final class BindCode {
    private BindCode() {
    }

    /** The account's ticket, renewed when it has run out; null when there is none. */
    static String freshTgt(Context context, String account) {
        // Renewal happens only when the check fails. The stored value is read either way, so the
        // result is whatever is stored afterwards.
        if (!SingleUserAuthHelper.isTgtValid2(context, account)) {
            SingleUserAuthHelper.renewTgtData(context, account);
        }
        return AiUtils.getAccountValue(context, "TgtData", account);
    }

    static String send(Context context, String tgt, String object, boolean sms) {
        // A null ticket returns "USS-C0202" without sending any request.
        if (tgt == null) {
            return "USS-C0202";
        }
        // When sms is false the code goes by voice call; the device maker is sent along.
        return ServiceCall.post(context, "accounts/1.2/v/gotoverify", "lpsutgt", tgt, "verifyobject", object,
                "type", sms ? "sms" : "voice", "devicevendor", Build.MANUFACTURER);
    }

    static String bind(Context context, String tgt, String object, String code) {
        if (tgt == null) {
            return "USS-C0202";
        }
        return ServiceCall.post(context, "accounts/1.2/v/bind", "lpsutgt", tgt, "verifyobject", object, "verifycode", code);
    }
}
