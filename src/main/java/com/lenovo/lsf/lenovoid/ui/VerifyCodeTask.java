package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;

import app.account.AccountTypeUtil;

/**
 * The code tasks of three screens: on the identity check's second step the check of the
 * account's code, which opens the security question when accepted; on the safe mail / bound phone
 * code step the check of the code of the address or number to add, which binds it to the account
 * (the screen then ends with result 6); on the phone sign-in the request of the sign-in code by
 * text to the number typed.
 */
final class VerifyCodeTask extends AsyncTask<String, Void, String> {
    /**
     * Exactly one of the three screens is set, by the constructor used; both callbacks branch on
     * which.
     */
    private final IdAuthActivtySecond idAuth;
    private final SetSafemailOrBindPhoneNumConfirmActivity bind;
    private final PsLoginPhoneCodeActivity phoneSignIn;
    private String code;

    VerifyCodeTask(IdAuthActivtySecond activity, Object unused) {
        idAuth = activity;
        bind = null;
        phoneSignIn = null;
    }

    VerifyCodeTask(SetSafemailOrBindPhoneNumConfirmActivity activity, String code) {
        idAuth = null;
        bind = activity;
        phoneSignIn = null;
        // The bind screen passes its code in here; the identity check takes it from execute's
        // params instead.
        this.code = code;
    }

    VerifyCodeTask(PsLoginPhoneCodeActivity activity, Object unused) {
        idAuth = null;
        bind = null;
        phoneSignIn = activity;
    }

    @Override
    public String doInBackground(String... params) {
        if (phoneSignIn != null) {
            // Type 9 asks for the code by text (VoiceCodeTask uses 10 for voice); no captcha goes
            // with it, so both last arguments are null.
            return AccountTypeUtil.sendSmsCode(9, phoneSignIn, PsLoginPhoneCodeActivity.getCurrentAccount(phoneSignIn),
                    CountryCodeUtils.getAreaCode(), null, null);
        }
        if (bind != null) {
            return BindCode.bind(bind, SetSafemailOrBindPhoneNumConfirmActivity.getTgtData(bind),
                    SetSafemailOrBindPhoneNumConfirmActivity.getSubAccount(bind), code);
        }
        // Identity check: params are (account, code); the code is kept for onPostExecute.
        code = params[1];
        return ServiceCall.post(idAuth, "accounts/1.2/v/checkcode", "account", params[0], "verifycode", code);
    }

    @Override
    public void onPostExecute(String error) {
        // Each branch clears its own screen's task slot before acting on the answer.
        if (phoneSignIn != null) {
            PsLoginPhoneCodeActivity.setVerifyCodeTask(phoneSignIn, null);
            // Success and error alike are left to PhoneSignInCode.answer.
            PhoneSignInCode.answer(phoneSignIn, error);
            return;
        }
        if (bind != null) {
            SetSafemailOrBindPhoneNumConfirmActivity.setVerifyCodeTask(bind, null);
            if (error == null) {
                // Result 6 is what the screen that opened this one with request code 5 ends on
                // too.
                bind.setResult(6);
                bind.finish();
            } else {
                ServiceCall.showError(bind, error);
            }
            return;
        }
        IdAuthActivtySecond.setVerifyTask(idAuth, null);
        if (error == null) {
            // The accepted code is stored and handed to the security question.
            IdAuthActivtySecond.setVc(idAuth, code);
            IdAuthActivtySecond.openSafeQuestion(idAuth, code);
        } else {
            ServiceCall.showError(idAuth, error);
        }
    }
}
