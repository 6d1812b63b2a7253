package com.lenovo.lsf.lenovoid.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

/**
 * The account field of the binding and of the phone sign-in: the clear button shows while it
 * holds text; the binding's "OK" is enabled once both its fields do, and the phone sign-in keeps
 * the number typed.
 */
final class AccountTextWatcher implements TextWatcher {
    /**
     * Exactly one of the two activities is set, by whichever constructor was used; the other stays
     * null.
     */
    private final AccountBindingActivity activity;
    private final PsLoginPhoneCodeActivity phoneSignIn;

    AccountTextWatcher(AccountBindingActivity activity) {
        this.activity = activity;
        phoneSignIn = null;
    }

    AccountTextWatcher(PsLoginPhoneCodeActivity activity) {
        this.activity = null;
        phoneSignIn = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The phone sign-in returns early, so the binding's OK button logic never runs for it.
        if (phoneSignIn != null) {
            // The stored account is trimmed but the clear button follows the untrimmed text, so a
            // field of only spaces shows the button while an empty account is kept.
            PsLoginPhoneCodeActivity.setCurrentAccount(phoneSignIn, s.toString().trim());
            PsLoginPhoneCodeActivity.getClearButton(phoneSignIn).setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            return;
        }
        AccountBindingActivity.getClearAccountButton(activity).setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        // OK needs both the account and the password to be non-empty; when disabled, its text is
        // half-transparent white.
        boolean filled = !TextUtils.isEmpty(s) && !TextUtils.isEmpty(AccountBindingActivity.getPasswordEdit(activity).getText());
        Button ok = AccountBindingActivity.getOkButton(activity);
        ok.setEnabled(filled);
        ok.setTextColor(filled ? Color.WHITE : Color.parseColor("#80ffffff"));
    }
}
