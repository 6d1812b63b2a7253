/*
 * After each edit of the email field, the screen sets the next button's state from the whole text,
 * and the clear button shows only while any text remains.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/** The registration's mail field: "Next" is enabled, and the clear button shown, while it holds text. */
final class EmailRegisterTextWatcher implements TextWatcher {
    private final RegistByEmailActivity activity;

    EmailRegisterTextWatcher(RegistByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        RegistByEmailActivity.updateNextButtonState(activity, s.toString());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the field empties.
        RegistByEmailActivity.getClearAccountButton(activity).setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }
}
