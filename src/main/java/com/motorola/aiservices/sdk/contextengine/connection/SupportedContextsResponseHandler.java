package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.Bundle;
import android.os.Message;

import com.motorola.aiservices.annotation.HardCouplingLogic;

import eg.l_2;

import java.util.ArrayList;

import app.notes.k0_2;

/**
 * Handles reply 106, the supported context names.
 */
public final class SupportedContextsResponseHandler extends ContextEngineMessageHandler {

    private final l_2 onResult;

    public SupportedContextsResponseHandler(l_2 onResult) {
        k0_2.s(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        k0_2.s(message, "message");

        boolean handled = message.what == 106;

        if (handled) {
            Bundle data = message.getData();
            ArrayList<String> supportedContexts = data.getStringArrayList("supported_contexts");
            // A missing list still marks the message handled, with no callback made.
            if (supportedContexts != null) {
                this.onResult.invoke(supportedContexts);
            }
        }

        return handled;
    }
}
