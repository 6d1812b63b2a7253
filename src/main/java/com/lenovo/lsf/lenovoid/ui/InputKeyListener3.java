package com.lenovo.lsf.lenovoid.ui;

import android.widget.Button;

/** Enter in the new account name's field submits it. */
final class InputKeyListener3 extends SubmitKeyListener {
    private final UpdateAccountNameActivityStepSecond activity;

    InputKeyListener3(UpdateAccountNameActivityStepSecond activity) {
        this.activity = activity;
    }

    @Override
    Button button() {
        return UpdateAccountNameActivityStepSecond.getSubmitButton(activity);
    }
}
