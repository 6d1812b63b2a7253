package com.lenovo.lsf.lenovoid.ui.widget;

/** Told each change of the code typed in a {@link LenovoIDVerificationView}. */
public interface VerificationListener {
    /** The code typed so far; complete is true once it has all its digits. */
    void onVerifyCodeInput(String code, boolean complete);
}
