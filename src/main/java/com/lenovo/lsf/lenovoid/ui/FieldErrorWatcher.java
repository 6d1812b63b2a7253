package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Clears the error a sign-in screen set on a field once the user edits the field.
 */
public class FieldErrorWatcher implements TextWatcher {
    /**
     * The layout holding the field, not the field itself; the error shows on the layout.
     */
    private final TextInputLayout layout;

    public FieldErrorWatcher(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Runs after every edit; setting null when there is no error does nothing.
        layout.setError(null);
    }
}
