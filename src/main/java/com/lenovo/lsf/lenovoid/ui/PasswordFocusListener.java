package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/** A registration screen's password field: its row shows as selected while the field has the focus. */
final class PasswordFocusListener extends RowFocusListener {
    private final View row;

    PasswordFocusListener(Activity activity, EditText field, View row) {
        this.row = row;
    }

    @Override
    View row() {
        return row;
    }
}
