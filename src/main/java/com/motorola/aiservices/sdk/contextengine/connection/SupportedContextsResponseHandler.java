/*
 * Handles only reply code 106: it reads the supported_contexts String list from the message Bundle
 * and passes it to the stored callback. Other codes return false.
 */
package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.Bundle;
import android.os.Message;

import com.motorola.aiservices.annotation.HardCouplingLogic;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SupportedContextsResponseHandler extends ContextEngineMessageHandler {

    private final Function1 onResult;

    public SupportedContextsResponseHandler(Function1 onResult) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");

        boolean handled = message.what == 106;

        if (handled) {
            Bundle data = message.getData();
            ArrayList<String> supportedContexts = data.getStringArrayList("supported_contexts");
            // A missing list still returns true but skips the callback, unlike the
            // learnt-locations handler, which substitutes an empty list. The caller receives
            // nothing for that reply.
            if (supportedContexts != null) {
                this.onResult.invoke(supportedContexts);
            }
        }

        return handled;
    }
}
