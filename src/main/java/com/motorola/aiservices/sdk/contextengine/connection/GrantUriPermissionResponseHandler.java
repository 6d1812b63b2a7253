/*
 * Turns a reply with code 112 into a Status built from two Bundle ints, passes it to the stored
 * callback and returns true. Any other code returns false without touching the message.
 */
package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.BaseBundle;
import android.os.Message;

import com.motorola.aiservices.annotation.HardCouplingLogic;
import com.motorola.aiservices.contextengine.common.Status;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class GrantUriPermissionResponseHandler extends ContextEngineMessageHandler {

    private final Function1 onResult;

    public GrantUriPermissionResponseHandler(Function1 onResult) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");

        boolean handled = message.what == 112;

        if (handled) {
            BaseBundle data = message.getData();
            // Missing keys fall back to status 0 and code 2, so an empty Bundle yields Status(0,
            // 2, null, null).
            int status = data.getInt("status", 0);
            int errorCode = data.getInt("status_code", 2);
            this.onResult.invoke(new Status(status, errorCode, null, null));
        }

        return handled;
    }
}
