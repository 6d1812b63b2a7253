package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/** The area code screen's phone field: the button is enabled, and the clear icon shown, while it holds text. */
final class PhoneTextWatcher extends ButtonStateWatcher {
    private final IncludeAreaCodeActivity activity;

    PhoneTextWatcher(IncludeAreaCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return IncludeAreaCodeActivity.getNextButton(activity);
    }

    @Override
    EditText[] fields() {
        return new EditText[]{IncludeAreaCodeActivity.getPhoneInput(activity)};
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        IncludeAreaCodeActivity.getClearButton(activity).setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }
}
