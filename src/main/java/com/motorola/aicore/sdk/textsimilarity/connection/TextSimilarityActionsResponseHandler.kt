/*
 * Unpacks the service's reply to a typed-answer query into OutputData for the caller's onResult,
 * and passes failures unchanged to onError. It overrides ModelHandler's success and error hooks.
 */
package com.motorola.aicore.sdk.textsimilarity.connection

import android.os.Bundle
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.handler.ModelHandler

class TextSimilarityActionsResponseHandler(
    private val onResult: (OutputData) -> Unit,
    private val onError: (Exception?) -> Unit
) : ModelHandler() {

    companion object {
        const val KEY_OUTPUT_DATA = "output_data"
    }

    override fun onMessageSuccess(data: Bundle) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Training data saved!")
        }
        // The Bundle must use this class's loader before getParcelable, so that it can rebuild the
        // OutputData parcelable.
        data.classLoader = TextSimilarityActionsResponseHandler::class.java.classLoader
        val resultData: OutputData? = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        // A reply without output_data calls neither callback, so the caller hears nothing back.
        resultData?.let { outputData ->
            onResult.invoke(outputData)
        }
    }

    override fun onErrorReceived(e: Exception) {
        onError.invoke(e)
    }
}
