/*
 * Handles the reply to a reset model request by logging it: errors go through AppLog and success
 * through android Log at info level, both under the shared Logger tag.
 */
package com.motorola.aiservices.sdk.appusage.connection;

import com.motorola.aiservices.sdk.core.log.Logger;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.handler.ModelHandler;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import logging.AppLog;

public final class ResetModelResponseHandler extends ModelHandler {
    public ResetModelResponseHandler(Context context) {
        super(context);
    }

    /**
     * A null errorInfo is logged with a null message instead of throwing.
     */
    @Override
    public void onErrorReceived(ErrorInfo errorInfo) {
        String tag = Logger.INSTANCE.getTag();
        AppLog.log("Error on Reset model - ", errorInfo != null ? errorInfo.getMessage() : null, tag);
    }

    /**
     * The Bundle is not read here; only the arrival of the reply is recorded.
     */
    @Override
    public void onMessageSuccess(Bundle data) {
        Log.i(Logger.INSTANCE.getTag(), "Reset model response received!");
    }
}
