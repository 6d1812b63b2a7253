package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.ui.widget.VerificationListener;

/** The code view of the identity check and of the safe mail / bound phone code step: a complete code is sent to be checked. */
final class VerifyViewListener implements VerificationListener {
    /**
     * Exactly one of the two screens is set, by the constructor used.
     */
    private final IdAuthActivtySecond idAuth;
    private final SetSafemailOrBindPhoneNumConfirmActivity bind;

    VerifyViewListener(IdAuthActivtySecond activity) {
        idAuth = activity;
        bind = null;
    }

    VerifyViewListener(SetSafemailOrBindPhoneNumConfirmActivity activity) {
        idAuth = null;
        bind = activity;
    }

    @Override
    public void onVerifyCodeInput(String code, boolean complete) {
        // Partial input is ignored; only a complete code is sent to be checked.
        if (!complete) {
            return;
        }
        if (bind != null) {
            // The bind screen's check takes the code alone; the identity check also sends the
            // account.
            SetSafemailOrBindPhoneNumConfirmActivity.startVerifyCode(bind, code);
        } else {
            IdAuthActivtySecond.startVerifyTask(idAuth, IdAuthActivtySecond.getAccount(idAuth), code);
        }
    }
}
