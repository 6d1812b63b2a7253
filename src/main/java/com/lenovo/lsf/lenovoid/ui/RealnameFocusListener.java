package com.lenovo.lsf.lenovoid.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

/** The real-name check's phone field: its row shows as selected while the field has the focus. */
final class RealnameFocusListener extends RowFocusListener {
    private final View row;

    RealnameFocusListener(Activity activity, EditText field, View row) {
        this.row = row;
    }

    @Override
    View row() {
        return row;
    }
}
