/*
 * Handles the pre-boot broadcast once to carry settings forward. If the guide was read, both
 * consent flags are marked accepted. If e_2.l() is true, the auto-sync launch dialog flag is set.
 * The receiver then disables its own component, so it will not run again.
 */
package com.motorola.stylus.settings;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import app.settings.Logger2;
import app.settings2.SettingsPrefs;

import com.bumptech.glide.e_2;

public final class PreBootCompletedReceiver extends BroadcastReceiver {

    public final String tag = "PreBootCompletedReceiver";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        String TAG = this.tag;
        Intrinsics.checkNotNullExpressionValue(TAG, "TAG");
        Logger2.e(TAG, "onReceive action = " + action);
        if (action != null && Intrinsics.areEqual(action, "android.intent.action.PRE_BOOT_COMPLETED")) {
            // A missing key reads as false, and then nothing is migrated.
            boolean b2 = SettingsPrefs.getBoolean2("guide_has_been_read", false);
            if (b2) {
                // Only a true value is written, so consent flags that are already stored are never
                // cleared here.
                SettingsPrefs.setBoolean("cta_dialog_condition_accepted", b2);
                SettingsPrefs.setBoolean("cta_dialog_advanced_condition_accepted", b2);
            }
            if (e_2.l()) {
                SettingsPrefs.setBoolean("auto_sync_dialog_on_launch", true);
            }
            ComponentName componentName = new ComponentName(context, PreBootCompletedReceiver.class);
            // State 2 is COMPONENT_ENABLED_STATE_DISABLED and flag 1 is DONT_KILL_APP, so the
            // receiver turns itself off without killing the app process.
            context.getPackageManager().setComponentEnabledSetting(componentName, 2, 1);
        }
    }
}
