package com.motorola.aiservices.sdk.optimizedcharging.connection;

import logging.AppLog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.motorola.aiservices.sdk.core.log.Logger;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.handler.ModelHandler;

/**
 * Handler for the reset model request. No caller callback is attached, so outcomes are only
 * logged, and only when debug logging is enabled.
 */
public final class ResetModelResponseHandler extends ModelHandler {
    public ResetModelResponseHandler(Context context) {
        super(context);
    }

    /**
     * In reset model response, we are not passing any callback.
     * We only log the error message on failure.
     */
    @Override
    public void onErrorReceived(ErrorInfo error) {
        if (Logger.INSTANCE.getDEBUG()) {
            // A null error is tolerated and logs a null detail message.
            AppLog.debugWithDetail("Error on Reset model - " , error != null ? error.getMessage() : null, Logger.INSTANCE.getTag());
        }
    }

    /**
     * In reset model response, we are not passing any callback.
     * We only log a debug message on success.
     */
    @Override
    public void onMessageSuccess(Bundle data) {
        if (Logger.INSTANCE.getDEBUG()) {
            Log.d(Logger.INSTANCE.getTag() , "Reset model response received!");
        }
    }
}
