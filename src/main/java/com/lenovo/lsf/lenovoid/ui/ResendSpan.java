package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ClickableColorSpan;

/** The password recovery's "resend code" link text, in the sign-in screens' link colour. */
final class ResendSpan extends ClickableColorSpan {
    ResendSpan(FindPasswordFirstStepActivity activity, ResendAction action) {
        super(action, "#2196F3");
    }
}
