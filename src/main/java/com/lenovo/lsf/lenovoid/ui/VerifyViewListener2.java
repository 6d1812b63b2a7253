package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.ui.widget.VerificationListener;
import com.lenovo.lsf.lenovoid.utility.CountryCodeUtils;

/** The phone registration's code view: a complete code is sent with the number to be checked. */
final class VerifyViewListener2 implements VerificationListener {
    private final RegistByPhoneActivitySecondStep step;

    VerifyViewListener2(RegistByPhoneActivitySecondStep step) {
        this.step = step;
    }

    @Override
    public void onVerifyCodeInput(String code, boolean complete) {
        if (complete) {
            String phone = CountryCodeUtils.normalizePhoneNumber(
                    RegistByPhoneActivitySecondStep.getAccountEdit(step).getText().toString().trim());
            RegistByPhoneActivitySecondStep.startSubmitVerify(step, phone, code);
        }
    }
}
