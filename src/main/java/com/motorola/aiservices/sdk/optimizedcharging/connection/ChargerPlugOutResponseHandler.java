package com.motorola.aiservices.sdk.optimizedcharging.connection;

import logging.AppLog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.motorola.aiservices.sdk.core.log.Logger;
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo;
import com.motorola.aiservices.sdk.handler.ModelHandler;

/**
 * Handler for the charger plug out request. No caller callback is attached, so success and failure
 * only produce log output, and only when debug logging is enabled.
 */
public final class ChargerPlugOutResponseHandler extends ModelHandler {
    public ChargerPlugOutResponseHandler(Context context) {
        super(context);
    }


    /**
     * In charger plug out response, we are not passing any callback.
     * We only log the error message on failure.
     */
    @Override
    public void onErrorReceived(ErrorInfo error) {
        if (Logger.INSTANCE.getDEBUG()) {
            // The error may be null, in which case a null detail message is logged instead of
            // failing.
            AppLog.debugWithDetail("Error on charger plug out request - " , error != null ? error.getMessage() : null, Logger.INSTANCE.getTag());
        }
    }

    /**
     * In charger plug out response, we are not passing any callback.
     * We only log a debug message on success.
     */
    @Override
    public void onMessageSuccess(Bundle data) {
        if (Logger.INSTANCE.getDEBUG()) {
            Log.d(Logger.INSTANCE.getTag() , "Charger plug out response received!");
        }
    }
}
