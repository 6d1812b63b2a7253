package com.lenovo.lsf.lenovoid.ui;

import android.view.View;

/** The sign-in screens' field focus listeners: the field's row shows as selected while the field has the focus. */
abstract class RowFocusListener implements View.OnFocusChangeListener {
    /**
     * Subclasses return the row to highlight; null is allowed.
     */
    abstract View row();

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        View row = row();
        // A null row is skipped.
        if (row != null) {
            row.setSelected(hasFocus);
        }
    }
}
