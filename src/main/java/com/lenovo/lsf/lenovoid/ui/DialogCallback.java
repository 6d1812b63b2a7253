package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.CaptchaListener;

/** The third-party binding's captcha dialog: a confirmed code has the code sent again. */
final class DialogCallback implements CaptchaListener {
    private final AccountBindingRegistActivity activity;

    DialogCallback(AccountBindingRegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        AccountBindingRegistActivity.getImgDialog(activity).dismissDialog();
    }

    /**
     * The typed code and its captcha token are not used here; confirming only starts the send
     * again.
     */
    @Override
    public void onConfirm(String captchaCode, String inputCode) {
        AccountBindingRegistActivity.startSendCode(activity);
    }
}
