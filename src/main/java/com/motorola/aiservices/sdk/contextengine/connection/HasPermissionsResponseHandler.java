package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.Bundle;
import android.os.Message;

import com.motorola.aiservices.annotation.HardCouplingLogic;

import eg.l_2;

import java.util.ArrayList;

import app.notes.k0_2;

/**
 * Handles reply 110, the granted permissions list.
 */
public final class HasPermissionsResponseHandler extends ContextEngineMessageHandler {

    private final l_2 onResult;

    public HasPermissionsResponseHandler(l_2 onResult) {
        k0_2.s(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        k0_2.s(message, "message");

        boolean handled = message.what == 110;

        if (handled) {
            Bundle data = message.getData();
            ArrayList<Integer> permissionsGranted = data.getIntegerArrayList("permissions_granted");
            // When the list is absent the message still counts as handled, but the callback is
            // never called.
            if (permissionsGranted != null) {
                this.onResult.invoke(permissionsGranted);
            }
        }

        return handled;
    }
}
