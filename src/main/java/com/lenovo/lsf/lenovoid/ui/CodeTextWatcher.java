package com.lenovo.lsf.lenovoid.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The code field of the password recovery and of the two-step sign-in: an edit clears its error,
 * and the button is enabled once six digits are typed.
 */
final class CodeTextWatcher implements TextWatcher {
    /**
     * Exactly one of the two is non-null, set by whichever constructor was used.
     */
    private final FindPasswordFirstStepActivity activity;
    private final TwoStepVerifyByCodeActivity twoStep;

    CodeTextWatcher(FindPasswordFirstStepActivity activity) {
        this.activity = activity;
        twoStep = null;
    }

    CodeTextWatcher(TwoStepVerifyByCodeActivity activity) {
        this.activity = null;
        twoStep = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (twoStep != null) {
            // Any edit clears the error, even one that leaves the code invalid.
            TwoStepVerifyByCodeActivity.getCodeInputLayout(twoStep).setError(null);
            // Enabled only at exactly six characters; five or seven leave it off.
            TwoStepVerifyByCodeActivity.getVerifyButton(twoStep).setEnabled(s.length() == 6);
            return;
        }
        FindPasswordFirstStepActivity.getCodeLayout(activity).setError(null);
        FindPasswordFirstStepActivity.getNextButton(activity).setEnabled(s.length() == 6);
    }
}
