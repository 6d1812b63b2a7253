package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/** A sign-in screen's field (registration, binding, phone sign-in, real-name check): its row shows as selected while the field has the focus. */
final class PasswordFocusListener extends RowFocusListener {
    private final View row;

    PasswordFocusListener(Activity activity, EditText field, View row) {
        // Each field gets its own listener with its own row, fixed at construction.
        this.row = row;
    }

    @Override
    View row() {
        return row;
    }
}
