package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The confirmation's row shows as selected while its field has the focus. */
final class ConfirmPasswordFocusListener extends RowFocusListener {
    private final FindPasswordFinalActivity activity;

    ConfirmPasswordFocusListener(FindPasswordFinalActivity activity) {
        this.activity = activity;
    }

    @Override
    View row() {
        // Read from the activity on each call rather than kept in a field.
        return FindPasswordFinalActivity.getConfirmLayout(activity);
    }
}
