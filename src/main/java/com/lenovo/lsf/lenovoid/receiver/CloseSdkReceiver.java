package com.lenovo.lsf.lenovoid.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes a sign-in screen when the sign-in flow ends ("MOTOID_LOGIN_FINISHED", sent within the
 * app by NewBaseActivity.closeAllActivity).
 */
public final class CloseSdkReceiver extends BroadcastReceiver {
    private final Activity activity;

    public CloseSdkReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked in case the receiver is registered for others; isFinishing avoids
        // finishing twice.
        if ("MOTOID_LOGIN_FINISHED".equals(intent.getAction()) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
