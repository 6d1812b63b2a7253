package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The new password's row shows as selected while its field has the focus. */
final class ResetPasswordFocusListener extends RowFocusListener {
    private final FindPasswordFinalActivity activity;

    ResetPasswordFocusListener(FindPasswordFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    View row() {
        // The highlighted row is the password layout, not the field that takes the focus.
        return FindPasswordFinalActivity.getPasswordLayout(activity);
    }
}
