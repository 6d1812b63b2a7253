package com.lenovo.lsf.lenovoid.ui;

import com.lenovo.lsf.lenovoid.utility.ClickableColorSpan;

/** The two-step sign-in's "resend code" link text, in the sign-in screens' link colour. */
final class LoadParams extends ClickableColorSpan {
    LoadParams(TwoStepVerifyByCodeActivity activity, ResendListener listener) {
        // Taps on the link go to the listener.
        super(listener, "#2196F3");
    }
}
