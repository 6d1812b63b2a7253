package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the real-name check's phone field submits it. */
final class RealnameKeyListener extends SubmitKeyListener {
    private final RealnameAuthActivity activity;

    RealnameKeyListener(RealnameAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        // Enter acts on the submit button, which the input watcher enables only while text is
        // present.
        return RealnameAuthActivity.getSubmitButton(activity);
    }
}
