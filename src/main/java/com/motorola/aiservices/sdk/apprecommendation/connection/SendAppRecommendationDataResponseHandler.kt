/*
 * Handles the service's reply to a training-data save: on success it logs when Logger.DEBUG is set
 * and, if the reply Bundle holds an AppRecommendationTrainingResult, passes it to onResult; errors
 * are only logged.
 */
package com.motorola.aiservices.sdk.apprecommendation.connection

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.motorola.aiservices.controller.apprecommendation.model.AppRecommendationTrainingResult
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class SendAppRecommendationDataResponseHandler(
    private val onResult: (AppRecommendationTrainingResult) -> Unit,
    context: Context,
) : ModelHandler(context) {

    override fun onMessageSuccess(data: Bundle) {
        if (Logger.DEBUG) Log.d(Logger.tag, "Training data saved!")

        data.classLoader = this::class.java.classLoader
        // If the result is absent from the Bundle, onResult is not called at all.
        data.getParcelable<AppRecommendationTrainingResult>(KEY_RESULT)?.let {
            onResult(it)
        }
    }

    /**
     * There is no error callback here, so the caller gets no notice of a failed save.
     */
    override fun onErrorReceived(info: ErrorInfo) {
        if (Logger.DEBUG) Log.d(Logger.tag, "Fail to save training data")
    }

    companion object {
        const val KEY_RESULT = "app_usage"
    }
}
