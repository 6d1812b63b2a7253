/*
 * Wraps a service bind or unbind call so that thrown exceptions become a logged warning and a
 * Kotlin Result failure rather than propagating; a normal return passes through unchanged.
 */
package com.motorola.aicore.sdk.core.safety;

import android.util.Log;

import com.motorola.aicore.sdk.core.log.Logger;

import kotlin.jvm.functions.Function0;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class SafeBindOrUnbindKt {
    public static final <T> Object safeBindOrUnbind(Function0 bindOrUnbind) {
        Intrinsics.checkNotNullParameter(bindOrUnbind, "bindOrUnbind");

        Object exception;
        try {
            return bindOrUnbind.invoke();
        } catch (IllegalArgumentException e) {
            Log.w(Logger.INSTANCE.getTag(), "SDK - Tried to unbind/bind but state is not valid: " + e);
            exception = ResultKt.createFailure(e);
        } catch (SecurityException e) {
            Log.w(Logger.INSTANCE.getTag(), "SDK - Permission denied to bind the service: " + e);
            exception = ResultKt.createFailure(e);
        } catch (Exception e) {
            Log.w(Logger.INSTANCE.getTag(), "SDK - Unbind/Bind: exception: " + e);
            exception = ResultKt.createFailure(e);
        }
        return exception;
    }
}
