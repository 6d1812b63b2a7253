/*
 * One listener serves two screens. The constructor used sets exactly one of step and binding, and
 * onVerifyCodeInput acts only once the code is complete.
 */
package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.ui.widget.VerificationListener;
import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;

/** The code view of the phone registration and of the third-party binding: a complete code is sent to be checked. */
final class RegisterVerifyViewListener implements VerificationListener {
    /**
     * Set only by the phone registration constructor; null otherwise.
     */
    private final RegistByPhoneActivitySecondStep step;
    /**
     * Set only by the binding constructor; null otherwise.
     */
    private final AccountBindingRegistActivity binding;

    RegisterVerifyViewListener(RegistByPhoneActivitySecondStep step) {
        this.step = step;
        binding = null;
    }

    RegisterVerifyViewListener(AccountBindingRegistActivity activity) {
        step = null;
        binding = activity;
    }

    @Override
    public void onVerifyCodeInput(String code, boolean complete) {
        // binding is tested first, so when it is null the phone step must be set. The binding
        // screen sends the code with its stored verify token; the phone step sends it with the
        // number typed there.
        if (complete && binding != null) {
            AccountBindingRegistActivity.startBind(binding, code, AccountBindingRegistActivity.getVerifyToken(binding));
        } else if (complete) {
            // The typed number is trimmed, then normalised by CountryCodeUtils, before it is
            // submitted with the code.
            String phone = CountryCodeUtils.normalizePhoneNumber(
                    RegistByPhoneActivitySecondStep.getAccountEdit(step).getText().toString().trim());
            RegistByPhoneActivitySecondStep.startSubmitVerify(step, phone, code);
        }
    }
}
