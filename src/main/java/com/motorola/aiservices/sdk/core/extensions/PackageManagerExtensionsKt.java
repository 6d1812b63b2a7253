/*
 * Checks whether any installed service can handle a given intent by asking the package manager to
 * resolve it as a service.
 */
package com.motorola.aiservices.sdk.core.extensions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PackageManagerExtensionsKt {
    @SuppressLint({"QueryPermissionsNeeded"})
    public static final boolean isServiceIntentCallable(PackageManager packageManager, Intent intent) {
        Intrinsics.checkNotNullParameter(packageManager, "<this>");
        Intrinsics.checkNotNullParameter(intent, "intent");
        List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
        Intrinsics.checkNotNullExpressionValue(queryIntentServices, "queryIntentServices(...)");
        // An empty result list gives false; one match or more gives true.
        return queryIntentServices.size() > 0;
    }
}
