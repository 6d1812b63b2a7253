/*
 * Serves two reply codes with one callback. It builds a Status from the status, status_code,
 * contextId and missing_permissions Bundle entries and returns true, while any other code returns
 * false. Because the code is not put into the Status, the callback cannot tell from it which of
 * the two replies it got.
 */
package com.motorola.aiservices.sdk.contextengine.connection;

import android.os.Bundle;
import android.os.Message;

import com.motorola.aiservices.annotation.HardCouplingLogic;
import com.motorola.aiservices.contextengine.common.Status;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SubscribeContextResponseHandler extends ContextEngineMessageHandler {

    private final Function1 onResult;

    public SubscribeContextResponseHandler(Function1 onResult) {
        Intrinsics.checkNotNullParameter(onResult, "onResult");
        this.onResult = onResult;
    }

    @Override
    @HardCouplingLogic
    public boolean handleResponse(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");


        int what = message.what;
        // 104: subscribe response, 105: unsubscribe response
        boolean handled =
                what == 104 ||
                        what == 105;

        if(handled) {
            Bundle data = message.getData();
            // Defaults apply to each missing key. For example, a Bundle holding only status 1
            // gives Status(1, 2, "unknown", null), since the permission list is null when absent.
            int status = data.getInt("status", 0);
            int errorCode = data.getInt("status_code", 2);
            String contextId = data.getString("contextId", "unknown");
            ArrayList<String> missingPermissions = data.getStringArrayList("missing_permissions");
            this.onResult.invoke(new Status(status, errorCode, contextId, missingPermissions));
        }

        return handled;
    }
}
