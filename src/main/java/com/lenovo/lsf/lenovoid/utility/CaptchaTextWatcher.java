/*
 * Registered on the captcha dialog's input. After any edit it hides the dialog's error text, which
 * ImgDialogUtils provides.
 */
package com.lenovo.lsf.lenovoid.utility;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the captcha dialog's error once the user types again.
 */
public final class CaptchaTextWatcher implements TextWatcher {
    private final ImgDialogUtils utils;

    public CaptchaTextWatcher(ImgDialogUtils utils) {
        this.utils = utils;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The dialog may hold no error view; then nothing is hidden.
        if (ImgDialogUtils.getErrorText(utils) != null) {
            ImgDialogUtils.getErrorText(utils).setVisibility(View.GONE);
        }
    }
}
