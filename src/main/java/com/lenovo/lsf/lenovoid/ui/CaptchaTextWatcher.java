package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

/** The two-step sign-in's captcha field: "OK" is enabled while it holds text, and an edit clears the error. */
final class CaptchaTextWatcher implements TextWatcher {
    private final TwoStepVerifyByCodeActivity activity;
    private final TextView ok;

    CaptchaTextWatcher(TwoStepVerifyByCodeActivity activity, TextView ok) {
        this.activity = activity;
        this.ok = ok;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ok.setEnabled(!TextUtils.isEmpty(s));
        TextView error = TwoStepVerifyByCodeActivity.getCaptchaErrorText(activity);
        if (error != null) {
            error.setText("");
        }
    }
}
