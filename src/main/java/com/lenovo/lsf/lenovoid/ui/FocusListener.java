package com.lenovo.lsf.lenovoid.ui;

import android.view.View;
import android.widget.EditText;

/** A field of the phone sign-in: its row shows as selected while it has the focus. */
final class FocusListener extends RowFocusListener {
    private final View row;

    FocusListener(PsLoginPhoneCodeActivity activity, EditText field, View row) {
        this.row = row;
    }

    @Override
    View row() {
        return row;
    }
}
