package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The old password's row shows as selected while its field has the focus. */
final class VerifyFocusListener extends RowFocusListener {
    private final ChangePasswordFirstActivity activity;

    VerifyFocusListener(ChangePasswordFirstActivity activity) {
        this.activity = activity;
    }

    /**
     * The old password's row is the view shown as selected while its field has the focus.
     */
    @Override
    View row() {
        return ChangePasswordFirstActivity.getLayout(activity);
    }
}
