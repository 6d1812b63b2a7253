/*
 * Hands SubmitKeyListener the old-password screen's submit button, fetched through the activity's
 * static getter each time a key needs it.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the old password's field submits it. */
final class VerifyKeyListener extends SubmitKeyListener {
    private final ChangePasswordFirstActivity activity;

    VerifyKeyListener(ChangePasswordFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return ChangePasswordFirstActivity.getSubmitButton(activity);
    }
}
