/*
 * Handles the reply to a config request. On success it gives the bundle this class's loader and
 * passes the AdaptiveBrightnessConfigResult under KEY_RESULT to onResult. It takes no error
 * callback, so an error is only logged when Logger.DEBUG is set and never reaches the caller.
 */
package com.motorola.aiservices.sdk.adaptivebrightness.connection

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessConfigResult
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class SetAdaptiveBrightnessConfigResponseHandler(
    private val onResult: (AdaptiveBrightnessConfigResult) -> Unit,
    context: Context
) : ModelHandler(context){

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        if(Logger.DEBUG) Log.e(Logger.tag, "Fail to send config data - ${errorInfo?.message}")
    }

    override fun onMessageSuccess(data: Bundle) {
        if(Logger.DEBUG) Log.d(Logger.tag, "Config data sent!")
        data.classLoader = SetAdaptiveBrightnessConfigResponseHandler::class.java.classLoader
        // When there is no result under KEY_RESULT, onResult is not invoked and the caller gets
        // nothing back.
        data.getParcelable<AdaptiveBrightnessConfigResult>(KEY_RESULT)?.let { onResult(it) }
    }

    companion object{
        const val KEY_RESULT = "config_result"
    }

}
