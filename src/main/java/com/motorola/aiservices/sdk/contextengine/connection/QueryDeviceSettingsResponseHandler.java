package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.Bundle;
import android.os.Message;

import com.motorola.aiservices.annotation.HardCouplingLogic;

import eg.l_2;

import app.notes.k0_2;

/**
 * Handles reply 114 and passes the whole reply bundle to the callback without reading it.
 */
public final class QueryDeviceSettingsResponseHandler extends ContextEngineMessageHandler {


    private final l_2 onResult;

    public QueryDeviceSettingsResponseHandler(l_2 onResult) {
        k0_2.s(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        k0_2.s(message, "message");

        boolean handled = false;

        if (message.what == 114) {
            l_2 callback = this.onResult;
            Bundle data = message.getData();
            // Fails if getData returned null, rather than passing null on.
            k0_2.r(data, "getData(...)");
            callback.invoke(data);
            handled = true;
        }

        return handled;
    }
}
