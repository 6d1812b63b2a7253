/*
 * Unpacks the service's reply to a clean-data request into OutputData for onResult, and forwards
 * failures to onError. Each instance is bound to one pair of callbacks when the request message is
 * built.
 */
package com.motorola.aicore.sdk.textsimilarity.connection

import android.os.Bundle
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.handler.ModelHandler

class TextSimilarityCleanDataHandler(
    private val onResult: (OutputData) -> Unit,
    private val onError: (Exception?) -> Unit
) : ModelHandler() {
    companion object {
        /**
         * This key must match the key the service writes the reply under. Otherwise getParcelable
         * returns null.
         */
        const val KEY_OUTPUT_DATA = "output_data"
    }

    override fun onMessageSuccess(data: Bundle) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Training data saved!")
        }
        // The loader is set before reading so that OutputData can be unparcelled from the Bundle.
        data.classLoader = TextSimilarityCleanDataHandler::class.java.classLoader
        // If the key is missing or holds null, resultData is null and neither callback runs.
        val resultData: OutputData? = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        // onResult receives the clean-data reply, including its status.
        resultData?.let { outputData ->
            onResult.invoke(outputData)
        }
    }

    /**
     * Failures reach onError; successful replies reach onResult.
     */
    override fun onErrorReceived(e: Exception) {
        // Logging happens only in debug builds. The error is forwarded either way.
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Fail to save training data")
        }
        onError.invoke(e)
    }
}
