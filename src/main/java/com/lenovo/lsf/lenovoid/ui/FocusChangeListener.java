package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.widget.EditText;

/** A field of the mail registration: its row shows as selected while it has the focus. */
final class FocusChangeListener extends RowFocusListener {
    private final View row;

    FocusChangeListener(RegistByEmailActivity activity, EditText field, View row) {
        this.row = row;
    }

    @Override
    View row() {
        return row;
    }
}
