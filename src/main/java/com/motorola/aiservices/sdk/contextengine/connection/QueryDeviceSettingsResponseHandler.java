/*
 * Handles only reply code 114 by forwarding the message's entire data Bundle to the stored
 * callback and returning true. Other codes return false.
 */
package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.Bundle;
import android.os.Message;

import com.motorola.aiservices.annotation.HardCouplingLogic;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class QueryDeviceSettingsResponseHandler extends ContextEngineMessageHandler {


    private final Function1 onResult;

    public QueryDeviceSettingsResponseHandler(Function1 onResult) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");

        boolean handled = false;

        if (message.what == 114) {
            Function1 callback = this.onResult;
            Bundle data = message.getData();
            // The Bundle is passed whole, not key by key, so the callback decides which settings
            // to read. A null getData() would throw here before the callback runs.
            Intrinsics.checkNotNullExpressionValue(data, "getData(...)");
            callback.invoke(data);
            handled = true;
        }

        return handled;
    }
}
