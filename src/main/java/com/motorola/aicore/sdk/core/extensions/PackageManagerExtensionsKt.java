/*
 * Reports whether the intent resolves to at least one service by querying the package manager with
 * no flags for a non-empty list.
 */
package com.motorola.aicore.sdk.core.extensions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * PackageManager extensions
 */
public final class PackageManagerExtensionsKt {
    @SuppressLint({"QueryPermissionsNeeded"})
    public static final boolean isServiceIntentCallable(PackageManager packageManager, Intent intent) {
        return packageManager.queryIntentServices(intent, 0).size() > 0;
    }
}
