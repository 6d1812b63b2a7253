/*
 * Points the inherited Enter-key handling at the password change screen's submit button, which is
 * fetched from the screen on each call.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the new password's field submits it. */
final class NewPasswordKeyListener extends SubmitKeyListener {
    private final ChangePasswordCompleteActivity activity;

    NewPasswordKeyListener(ChangePasswordCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return ChangePasswordCompleteActivity.getSubmitButton(activity);
    }
}
