package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.widget.EditText;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

/** The two-step sign-in's captcha dialog "OK": the typed answer goes with the code request, which is sent again. */
final class NoteStore implements View.OnClickListener {
    private final TwoStepVerifyByCodeActivity activity;
    private final EditText input;

    NoteStore(TwoStepVerifyByCodeActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        String answer = input.getText().toString().trim();
        if (answer.isEmpty()) {
            TwoStepVerifyByCodeActivity.getCaptchaErrorText(activity).setText(
                    ResourceHelper.getIdentifier(activity, "string", "motoid_lsf_error_captcha_pattern"));
            return;
        }
        activity.requestToken = answer;
        TwoStepVerifyByCodeActivity.startResendTask(activity);
    }
}
