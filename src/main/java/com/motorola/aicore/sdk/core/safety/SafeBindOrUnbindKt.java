package com.motorola.aicore.sdk.core.safety;

import android.util.Log;

import com.motorola.aicore.sdk.core.log.Logger;

import eg.a_2;

import app.notes.k0_2;

public final class SafeBindOrUnbindKt {
    /**
     * Runs a bind or unbind and turns any Exception into a returned failure value, logged with a
     * message chosen by exception type.
     */
    public static final <T> Object safeBindOrUnbind(a_2 bindOrUnbind) {
        k0_2.s(bindOrUnbind, "bindOrUnbind");

        Object exception;
        try {
            return bindOrUnbind.invoke();
        } catch (IllegalArgumentException e) {
            Log.w(Logger.INSTANCE.getTag(), "SDK - Tried to unbind/bind but state is not valid: " + e);
            exception = k0_2.y(e);
        } catch (SecurityException e) {
            Log.w(Logger.INSTANCE.getTag(), "SDK - Permission denied to bind the service: " + e);
            exception = k0_2.y(e);
        } catch (Exception e) {
            Log.w(Logger.INSTANCE.getTag(), "SDK - Unbind/Bind: exception: " + e);
            exception = k0_2.y(e);
        }
        return exception;
    }
}
