package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;

import app.account.AccountTypeUtil;

/**
 * The real-name check's requests: a code sent to the phone number given for the signed-in
 * account (type 7 by text, 8 by voice call, with an image captcha's answer when the service asked
 * for one), and the check of that code, which ties the number to the account.
 */
final class RealnameCode {
    private RealnameCode() {
    }

    static String send(Context context, String phone, boolean sms, String captcha, String captchaId) {
        // Type 7 for a text, 8 for a voice call.
        return AccountTypeUtil.sendSmsCode(sms ? 7 : 8, context, phone, CountryCodeUtils.getAreaCode(), captcha, captchaId);
    }

    static String verify(Context context, String accountName, String phone, String code) {
        return ServiceCall.post(context, "accounts/1.4/realname", "account", accountName, "phone", phone, "verifycode", code);
    }

    static boolean needsCaptcha(String error) {
        // Matched case-insensitively, so "USS-0140" and "uss-0140" both count.
        return "uss-0140".equalsIgnoreCase(error) || "uss-0160".equalsIgnoreCase(error);
    }
}
