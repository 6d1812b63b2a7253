/*
 * Checks the captcha answer typed in the dialog and, when it is not blank, hands it to the action
 * set by the constructor, which stores the answer for that screen and sends the code request
 * again.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.lsf.lenovoid.data.ResourceHelper;

import java.util.function.Consumer;

/**
 * The captcha dialog's "OK" of the password recovery and of the two-step sign-in: the typed
 * answer goes with the next code request, which is sent.
 */
final class ConfirmClickListener implements View.OnClickListener {
    private final EditText input;
    private final TextView error;
    /**
     * The constructor sets this to store the answer where that screen's next code request reads
     * it, and then start the request.
     */
    private final Consumer<String> send;

    ConfirmClickListener(FindPasswordFirstStepActivity activity, EditText input) {
        this.input = input;
        error = FindPasswordFirstStepActivity.getErrorText(activity);
        send = answer -> {
            // The answer is stored before the resend so that the request carries it.
            FindPasswordFirstStepActivity.setCaptchaAnswer(activity, answer);
            FindPasswordFirstStepActivity.resendCode(activity);
        };
    }

    ConfirmClickListener(TwoStepVerifyByCodeActivity activity, EditText input) {
        this.input = input;
        error = TwoStepVerifyByCodeActivity.getCaptchaErrorText(activity);
        send = answer -> {
            activity.requestToken = answer;
            TwoStepVerifyByCodeActivity.startResendTask(activity);
        };
    }

    @Override
    public void onClick(View view) {
        // The answer is trimmed, so one made only of spaces counts as empty and shows the pattern
        // error instead.
        String answer = input.getText().toString().trim();
        if (answer.isEmpty()) {
            error.setText(ResourceHelper.getIdentifier(view.getContext(), "string", "motoid_lsf_error_captcha_pattern"));
            return;
        }
        send.accept(answer);
    }
}
