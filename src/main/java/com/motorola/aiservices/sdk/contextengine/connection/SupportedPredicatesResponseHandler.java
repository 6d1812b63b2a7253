package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.Bundle;
import android.os.Message;

import com.motorola.aiservices.annotation.HardCouplingLogic;

import eg.l_2;

import java.util.ArrayList;

import app.notes.k0_2;

/**
 * Handles reply 107, the supported predicate names.
 */
public final class SupportedPredicatesResponseHandler extends ContextEngineMessageHandler {

    private final l_2 onResult;

    public SupportedPredicatesResponseHandler(l_2 onResult) {
        k0_2.s(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        k0_2.s(message, "message");

        boolean handled = message.what == 107;

        if (handled) {
            Bundle data = message.getData();
            ArrayList<String> supportedPredicates = data.getStringArrayList("supported_predicates");
            // Absent list: the message counts as handled but the callback is skipped.
            if (supportedPredicates != null) {
                this.onResult.invoke(supportedPredicates);
            }
        }

        return handled;
    }
}
