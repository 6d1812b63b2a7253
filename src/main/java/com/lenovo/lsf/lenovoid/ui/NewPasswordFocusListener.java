package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The new password's row shows as selected while its field has the focus. */
final class NewPasswordFocusListener extends RowFocusListener {
    /**
     * Only the activity is kept, and the row is fetched from it on each row() call.
     */
    private final ChangePasswordCompleteActivity activity;

    NewPasswordFocusListener(ChangePasswordCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    View row() {
        // getLayout is the new password's row on this screen.
        return ChangePasswordCompleteActivity.getLayout(activity);
    }
}
