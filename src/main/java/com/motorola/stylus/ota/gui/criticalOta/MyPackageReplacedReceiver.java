/*
 * Detects when this app has been replaced by a newer build and, if so, constructs a
 * StylusStatusChecker. It compares the version code stored in private preferences with the version
 * code of the installed package. It then writes the installed code back in every case, so the next
 * replacement is compared against it. On the first run nothing is stored and the read returns 0,
 * so any positive installed code counts as an upgrade.
 */
package com.motorola.stylus.ota.gui.criticalOta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.dialogs.Logger2;

import stylus.StylusStatusChecker;

public class MyPackageReplacedReceiver extends BroadcastReceiver {

    private static final String TAG = "MyPackageReplacedReceiver";
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action reaches this receiver without effect, since the whole body is guarded
        // by this check.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            Logger2.info(TAG, "ACTION_MY_PACKAGE_REPLACED");
            // Worked example: stored 12 and installed 13 gives 12 < 13, so the checker runs;
            // reinstalling 13 over 13, or a downgrade to 11, skips it.
            int previousVersionMajorCode = makeupPreviousMajorVersionCodeInfo(context);
            int currentVersionMajorCode = makeupCurrentMajorVersionCodeInfo(context);
            Logger2.debug(TAG, "previousVersionCode: " + previousVersionMajorCode +
                    " currentVersionCode: " + currentVersionMajorCode);
            // only an upgrade triggers the stylus status check.
            if (previousVersionMajorCode < currentVersionMajorCode) {
                Logger2.info(TAG, "check active stylus status");
                new StylusStatusChecker(context);
            }
            // need update preference value
            storeVersionCodeMajorInfo(context, currentVersionMajorCode);
        }
    }

    /**
     * Returns the code saved by the last storeVersionCodeMajorInfo call. It returns 0 when nothing
     * is stored yet, or when the preferences access throws IllegalStateException.
     */
    private int makeupPreviousMajorVersionCodeInfo(Context ctx) {
        int versionCode = 0;
        try {
            SharedPreferences preference = ctx.getSharedPreferences(
                    "stylus_ota_preference", Context.MODE_PRIVATE);
            versionCode = preference.getInt("ota_app_version_code", 0);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Asks PackageManager about this app's own package name. It returns 0 if the lookup throws
     * NameNotFoundException, and 0 never exceeds a stored code, so no check runs in that case.
     */
    private int makeupCurrentMajorVersionCodeInfo(Context ctx) {
        int currentVersionCode = 0;
        PackageManager packageMgr = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = packageMgr.getPackageInfo(ctx.getPackageName(), 0);
            // getLongVersionCode returns a long, and it is cast to int so it can be compared with
            // the int kept in preferences.
            currentVersionCode = (int)packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return currentVersionCode;
    }

    /**
     * The preferences file name and key must match those read in
     * makeupPreviousMajorVersionCodeInfo. apply() commits the edit in the background and does not
     * report failure.
     */
    private void storeVersionCodeMajorInfo(Context ctx, int major) {
        Logger2.debug("d", "storeVersionCodeMajorInfo: " + major);
        try {
            SharedPreferences preference = ctx.getSharedPreferences(
                    "stylus_ota_preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preference.edit();
            edit.putInt("ota_app_version_code", major);
            edit.apply();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
    }
}
