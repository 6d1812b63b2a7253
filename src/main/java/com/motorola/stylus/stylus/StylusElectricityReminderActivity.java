/*
 * Shows an alert about the stylus battery that cannot be cancelled, choosing its title and message
 * from the action of the launching intent. A LOW_POWER action gets the low-power title and a
 * message filled with 15%. A POWER_OFF action gets the power-off title and message. Any other
 * action, or none, gets title id 0 and an empty message. The single button dismisses the dialog
 * and ends the activity along with its task.
 */
package com.motorola.stylus.stylus;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.settings.Logger2;

import com.motorola.stylus.R;

public final class StylusElectricityReminderActivity extends AppCompatActivity {
    public static final int DEFAULT_TITLE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        String action;
        int title;
        super.onCreate(savedInstanceState);
        Logger2.log("com.motorola.stylus.stylus.StylusElectricityReminderActivity", "onCreate() action=" + getIntent().getAction());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String titleAction = getIntent().getAction();
        if (titleAction != null) {
            // The hash only narrows down the case, and equals confirms the action. A different
            // string with a colliding hash falls back to title 0.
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
            title = 0;
        }
        builder.setTitle(title);
        // The action is read a second time to pick the message, so this switch must stay in step
        // with the title switch.
        action = getIntent().getAction();
        if (action != null) {
            switch (action.hashCode()) {
                case -693844912:
                    if (action.equals("com.motorola.stylus.LOW_POWER")) {
                        // The fixed "15%" text fills the first format argument of the low-battery
                        // string.
                        String msg = builder.getContext().getString(R.string.stylus_low_battery_content, new Object[]{"15%"});
                        builder.setMessage(msg);
                        break;
                    }
                    builder.setMessage("");
                    break;
                case -75770069:
                    if (action.equals("com.motorola.stylus.POWER_OFF")) {
                        builder.setMessage(R.string.stylus_power_off_content);
                        break;
                    }
                    builder.setMessage("");
                    break;
                default:
                    builder.setMessage("");
                    break;
            }
        } else {
            builder.setMessage("");
        }
        // Back-cancel and finish-on-outside-touch are both off, so the button is the only way to
        // close the dialog and leave.
        builder.setCancelable(false);
        setFinishOnTouchOutside(false);
        // Dismisses the dialog first, then finishes the activity and removes its task from recents
        // (the kind 3 branch of app.note.DialogClickListener).
        builder.setPositiveButton(R.string.tutorial_got_it, (dialog, which) -> {
            dialog.dismiss();
            finishAndRemoveTask();
        });
        builder.create().show();
    }
}
