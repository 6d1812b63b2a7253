package com.motorola.stylus.stylus;

import android.os.Bundle;

import androidx.fragment.app.o_2;

import app.note.DialogClickListener;
import ui.ConfirmPasswordWatcher;
import ui.RequestTransform;
import app.settings.Logger2;

import com.motorola.stylus.R;

/**
 * Shows a non-cancelable stylus battery dialog whose title and message are chosen by the intent
 * action.
 */
public final class StylusElectricityReminderActivity extends ConfirmPasswordWatcher {
    public static final int DEFAULT_TITLE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String action;
        int title;
        super.onCreate(savedInstanceState);
        Logger2.log("com.motorola.stylus.stylus.StylusElectricityReminderActivity", "onCreate() action=" + getIntent().getAction());
        o_2 builder = new o_2(this);
        String titleAction = getIntent().getAction();
        if (titleAction != null) {
            // Hash codes only pick a branch; equals() confirms the match, so a hash collision
            // falls back to the default.
            switch (titleAction.hashCode()) {
                case -693844912:
                    if (titleAction.equals("com.motorola.stylus.LOW_POWER")) {
                        title = R.string.title_low_power;
                        break;
                    }
                    title = 0;
                    break;
                case -75770069:
                    if (titleAction.equals("com.motorola.stylus.POWER_OFF")) {
                        title = R.string.title_power_off;
                        break;
                    }
                    title = 0;
                    break;
                default:
                    title = 0;
                    break;
            }
        } else {
            // A null or unknown action leaves title 0, the same value as DEFAULT_TITLE.
            title = 0;
        }
        builder.q(title);
        action = getIntent().getAction();
        if (action != null) {
            switch (action.hashCode()) {
                case -693844912:
                    if (action.equals("com.motorola.stylus.LOW_POWER")) {
                        // The low battery message always shows the fixed figure "15%" and does not
                        // read the actual charge level.
                        String msg = ((RequestTransform) builder.b).context.getString(R.string.stylus_low_battery_content, new Object[]{"15%"});
                        builder.n(msg);
                        break;
                    }
                    // Any unmatched action ends with an empty message rather than no message.
                    builder.n("");
                    break;
                case -75770069:
                    if (action.equals("com.motorola.stylus.POWER_OFF")) {
                        builder.m(R.string.stylus_power_off_content);
                        break;
                    }
                    builder.n("");
                    break;
                default:
                    builder.n("");
                    break;
            }
        } else {
            builder.n("");
        }
        // Both back-cancel and touch-outside dismissal are turned off, so only the button closes
        // the dialog.
        builder.l(false);
        setFinishOnTouchOutside(false);
        builder.p(R.string.tutorial_got_it, new DialogClickListener(3, this));
        builder.h().show();
    }
}
