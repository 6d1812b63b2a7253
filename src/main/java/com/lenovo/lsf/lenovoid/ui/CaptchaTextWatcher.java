package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

/** The captcha field of the two-step sign-in and of the password recovery: "OK" is enabled while it holds text, and an edit clears the error. */
final class CaptchaTextWatcher implements TextWatcher {
    /**
     * The error view comes from whichever activity was passed; it may be null, so clearing it is
     * guarded.
     */
    private final TextView ok;
    private final TextView error;

    CaptchaTextWatcher(TwoStepVerifyByCodeActivity activity, TextView ok) {
        this.ok = ok;
        error = TwoStepVerifyByCodeActivity.getCaptchaErrorText(activity);
    }

    CaptchaTextWatcher(FindPasswordFirstStepActivity activity, TextView ok) {
        this.ok = ok;
        error = FindPasswordFirstStepActivity.getErrorText(activity);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace counts as text, so spaces alone enable OK; ConfirmClickListener trims the
        // answer and rejects it as empty.
        ok.setEnabled(!TextUtils.isEmpty(s));
        if (error != null) {
            error.setText("");
        }
    }
}
