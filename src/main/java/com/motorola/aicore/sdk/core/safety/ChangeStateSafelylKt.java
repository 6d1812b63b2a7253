/*
 * Runs a state change and turns any Exception it throws into a logged warning plus a Kotlin Result
 * failure value instead of rethrowing.
 */
package com.motorola.aicore.sdk.core.safety;

import android.util.Log;

import com.motorola.aicore.sdk.core.log.Logger;

import kotlin.jvm.functions.Function0;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class ChangeStateSafelylKt {
    public static final <T> Object changeStateSafely(Function0 changeState) {
        Intrinsics.checkNotNullParameter(changeState, "changeState");

        Object exception;
        try {
            return changeState.invoke();
        } catch (Exception e) {
            Log.w(Logger.INSTANCE.getTag(), "messengerCall: unknown exception: " + e);
            // Errors are not caught; callers get either the raw return value or this failure
            // marker.
            exception = ResultKt.createFailure(e);
        }
        return exception;
    }
}
