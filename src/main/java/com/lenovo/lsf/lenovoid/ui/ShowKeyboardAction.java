package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** The sign-in screens' delayed start: the field takes the focus and the keyboard shows. */
abstract class ShowKeyboardAction implements Runnable {
    abstract EditText field();

    @Override
    public void run() {
        EditText field = field();
        // A null field is skipped.
        if (field == null) {
            return;
        }
        // The focus comes first because the keyboard is shown for the focused field.
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(field, 0);
        }
    }
}
