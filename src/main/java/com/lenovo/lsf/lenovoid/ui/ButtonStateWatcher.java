package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * The sign-in screens' field watchers: the screen's submit button is enabled (white text) only
 * while each of its fields holds text.
 */
abstract class ButtonStateWatcher implements TextWatcher {
    abstract Button button();

    abstract EditText[] fields();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Starts true and ANDs in each field, so an empty fields() array leaves the button
        // enabled.
        boolean filled = true;
        for (EditText field : fields()) {
            // A null field counts as empty and keeps the button off.
            filled &= field != null && !TextUtils.isEmpty(field.getText());
        }
        Button button = button();
        button.setEnabled(filled);
        // Disabled text is white at half alpha (0x80 of 0xff).
        button.setTextColor(filled ? Color.WHITE : Color.parseColor("#80ffffff"));
    }
}
