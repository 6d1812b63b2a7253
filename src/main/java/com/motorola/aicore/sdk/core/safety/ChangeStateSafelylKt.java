package com.motorola.aicore.sdk.core.safety;

import android.util.Log;

import com.motorola.aicore.sdk.core.log.Logger;

import eg.a_2;

import app.notes.k0_2;

public final class ChangeStateSafelylKt {
    /**
     * Runs the state change and returns its value; any Exception is logged and returned wrapped as
     * a failure value instead of thrown.
     */
    public static final <T> Object changeStateSafely(a_2 changeState) {
        k0_2.s(changeState, "changeState");

        Object exception;
        try {
            return changeState.invoke();
        } catch (Exception e) {
            Log.w(Logger.INSTANCE.getTag(), "messengerCall: unknown exception: " + e);
            exception = k0_2.y(e);
        }
        return exception;
    }
}
