package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/** The safe mail / bound phone field: the button is enabled, and the clear icon shown, while it holds text. */
final class InputWatcher extends ButtonStateWatcher {
    private final SetSafemailOrBindPhoneNumActivity activity;

    InputWatcher(SetSafemailOrBindPhoneNumActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return SetSafemailOrBindPhoneNumActivity.getNextButton(activity);
    }

    @Override
    EditText[] fields() {
        return new EditText[]{SetSafemailOrBindPhoneNumActivity.getInputEditText(activity)};
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The base watcher updates the button before the icon changes.
        super.afterTextChanged(s);
        // GONE, so the empty field takes the icon's space; the icon must exist, as there is no
        // null check.
        SetSafemailOrBindPhoneNumActivity.getClearImageView(activity).setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
