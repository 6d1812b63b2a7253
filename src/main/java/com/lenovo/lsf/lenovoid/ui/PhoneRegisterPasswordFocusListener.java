package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.view.View;

/** The phone registration's password fields: its row shows as selected while the field has the focus. */
final class PhoneRegisterPasswordFocusListener extends RowFocusListener {
    /**
     * One listener per field, each with the row passed in.
     */
    private final View row;

    PhoneRegisterPasswordFocusListener(Activity activity, View field, View row) {
        this.row = row;
    }

    @Override
    View row() {
        return row;
    }
}
