package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.CaptchaListener;

/** The safe mail / bound phone captcha dialog: a confirmed code renews the ticket and sends the code again. */
final class ImgDialogCallback implements CaptchaListener {
    private final SetSafemailOrBindPhoneNumConfirmActivity activity;

    ImgDialogCallback(SetSafemailOrBindPhoneNumConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        SetSafemailOrBindPhoneNumConfirmActivity.getImgDialogUtils(activity).dismissDialog();
    }

    @Override
    public void onConfirm(String captchaCode, String inputCode) {
        // Neither argument is used here; confirming only starts the ticket fetch, and the code is
        // sent after it.
        SetSafemailOrBindPhoneNumConfirmActivity.requestTgtFetch(activity);
    }
}
