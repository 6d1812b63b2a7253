/*
 * Either shows an advanced-permission dialog or, once that condition is accepted, opens the splash
 * deep link and closes itself.
 */
package com.motorola.stylus;

import app.settings.PermissionDialogs;
import app.settings2.SettingsPrefs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import listener.DialogClickListener;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.StartActivities;

public final class LoggingActivity extends AppCompatActivity {
    public static final int ZERO_VALUE = 0;

    public final void openSplashFromNote() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("lesync://ptn/splash.do?action=fromNote"));
        intent.setAction("android.intent.action.VIEW");
        // These values are FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, so the splash
        // starts in a fresh task with old activities cleared.
        intent.addFlags(268435456);
        intent.addFlags(32768);
        StartActivities.startActivitiesSafely(this, null, false, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!SettingsPrefs.getBoolean2("cta_dialog_advanced_condition_accepted", false)) {
            // The dialog path leaves this activity open; its two listeners differ only by index 0
            // and 1.
            PermissionDialogs.INSTANCE.showAdvancedPermissionDialog(this, new DialogClickListener(this, 0), new DialogClickListener(this, 1));
        } else {
            openSplashFromNote();
            finish();
        }
    }
}
