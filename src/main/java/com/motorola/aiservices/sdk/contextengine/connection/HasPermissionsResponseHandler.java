/*
 * Handles only reply code 110: it reads the granted-permission Integer list from the Bundle and
 * hands it to the stored callback. Other codes return false.
 */
package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.Bundle;
import android.os.Message;

import com.motorola.aiservices.annotation.HardCouplingLogic;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class HasPermissionsResponseHandler extends ContextEngineMessageHandler {

    private final Function1 onResult;

    public HasPermissionsResponseHandler(Function1 onResult) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");

        boolean handled = message.what == 110;

        if (handled) {
            Bundle data = message.getData();
            ArrayList<Integer> permissionsGranted = data.getIntegerArrayList("permissions_granted");
            // With the key absent the message still counts as handled and returns true, yet the
            // callback never fires, so nothing reaches it for that reply.
            if (permissionsGranted != null) {
                this.onResult.invoke(permissionsGranted);
            }
        }

        return handled;
    }
}
