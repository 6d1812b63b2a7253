package com.motorola.aicore.sdk.textsimilarity.connection

import android.os.Bundle
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.handler.ModelHandler

/**
 * Handles the reply to MSG_CLEAN_DATA.
 */
class TextSimilarityCleanDataHandler(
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
        // Set before getParcelable so OutputData can be unmarshalled with this class loader.
        data.classLoader = TextSimilarityCleanDataHandler::class.java.classLoader
        val resultData: OutputData? = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        // onResult is never invoked here, so a caller waiting on it for a clean-data reply gets no
        // callback on success.
        resultData?.let { outputData ->
            // The status is compared but the result is not acted upon.
            outputData.status == "success"
        }
    }

    /**
     * Failures still reach onError, unlike success, which reaches no callback.
     */
    override fun onErrorReceived(e: Exception) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Fail to save training data")
        }
        onError.invoke(e)
    }
}
