package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

/** The password recovery's code field: an edit clears its error, and "Next" is enabled once six digits are typed. */
final class CodeTextWatcher implements TextWatcher {
    private final FindPasswordFirstStepActivity activity;

    CodeTextWatcher(FindPasswordFirstStepActivity activity) {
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
        FindPasswordFirstStepActivity.getCodeLayout(activity).setError(null);
        FindPasswordFirstStepActivity.getNextButton(activity).setEnabled(s.length() == 6);
    }
}
