/*
 * Handles replies to both save-training-data and reset requests. On success it reads the
 * AdaptiveBrightnessTrainingResult parcelable from the reply bundle and hands it to onResult. On
 * error it logs the message in debug builds and forwards the ErrorInfo to onError.
 */
package com.motorola.aiservices.sdk.adaptivebrightness.connection

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.motorola.aiservices.controller.adaptivebrightness.model.AdaptiveBrightnessTrainingResult
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class SendAdaptiveBrightnessDataResponseHandler(
    private val onResult: (AdaptiveBrightnessTrainingResult) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context){

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        if(Logger.DEBUG) Log.e(Logger.tag, "Fail to save training data - ${errorInfo?.message}")
        onError(errorInfo)
    }

    override fun onMessageSuccess(data: Bundle) {
        if(Logger.DEBUG) Log.d(Logger.tag, "Training data saved!")
        // The class loader has to be set before getParcelable, because a bundle that arrives
        // through a Messenger otherwise cannot resolve this SDK's result class while unparcelling.
        data.classLoader = SendAdaptiveBrightnessDataResponseHandler::class.java.classLoader
        // When the key is missing or null, neither onResult nor onError is called.
        data.getParcelable<AdaptiveBrightnessTrainingResult>(KEY_RESULT)?.let { onResult(it) }
    }

    companion object{
        const val KEY_RESULT = "train_result"
    }

}
