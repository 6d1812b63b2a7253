package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.BaseBundle;
import android.os.Message;

import com.motorola.aiservices.annotation.HardCouplingLogic;
import com.motorola.aiservices.contextengine.common.Status;

import eg.l_2;

import app.notes.k0_2;

/**
 * Handles reply 112 and turns it into a Status carrying no context id or permission list.
 */
public final class GrantUriPermissionResponseHandler extends ContextEngineMessageHandler {

    private final l_2 onResult;

    public GrantUriPermissionResponseHandler(l_2 onResult) {
        k0_2.s(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        k0_2.s(message, "message");

        boolean handled = message.what == 112;

        if (handled) {
            BaseBundle data = message.getData();
            // Missing keys default to status 0 and error code 2.
            int status = data.getInt("status", 0);
            int errorCode = data.getInt("status_code", 2);
            this.onResult.invoke(new Status(status, errorCode, null, null));
        }

        return handled;
    }
}
