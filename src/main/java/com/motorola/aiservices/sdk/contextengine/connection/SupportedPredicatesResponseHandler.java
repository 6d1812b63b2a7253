/*
 * Handles only reply code 107: it reads the supported_predicates String list from the message
 * Bundle and passes it to the stored callback. Other codes return false.
 */
package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.Bundle;
import android.os.Message;

import com.motorola.aiservices.annotation.HardCouplingLogic;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SupportedPredicatesResponseHandler extends ContextEngineMessageHandler {

    private final Function1 onResult;

    public SupportedPredicatesResponseHandler(Function1 onResult) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");

        boolean handled = message.what == 107;

        if (handled) {
            Bundle data = message.getData();
            ArrayList<String> supportedPredicates = data.getStringArrayList("supported_predicates");
            // When the key is absent the reply is still claimed with true but no callback runs, so
            // a caller waiting on predicates gets no answer for it.
            if (supportedPredicates != null) {
                this.onResult.invoke(supportedPredicates);
            }
        }

        return handled;
    }
}
