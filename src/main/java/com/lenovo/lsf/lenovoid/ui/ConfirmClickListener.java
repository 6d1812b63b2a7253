package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.widget.EditText;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

/** The password recovery's captcha dialog "OK": the typed answer goes with the next code request, which is sent. */
final class ConfirmClickListener implements View.OnClickListener {
    private final FindPasswordFirstStepActivity activity;
    private final EditText input;

    ConfirmClickListener(FindPasswordFirstStepActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        String answer = input.getText().toString().trim();
        if (answer.isEmpty()) {
            FindPasswordFirstStepActivity.getErrorText(activity).setText(
                    ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_error_captcha_pattern"));
            return;
        }
        FindPasswordFirstStepActivity.setCaptchaAnswer(activity, answer);
        FindPasswordFirstStepActivity.resendCode(activity);
    }
}
