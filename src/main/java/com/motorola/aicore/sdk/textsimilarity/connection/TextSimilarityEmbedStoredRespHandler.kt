/*
 * Unpacks the reply to an embeddings request and passes its OutputData to onResult, or passes a
 * failure to onError. Unlike the other reply handlers, it treats a missing result as an error
 * rather than ignoring it.
 */
package com.motorola.aicore.sdk.textsimilarity.connection

import android.os.Bundle
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.handler.ModelHandler

class TextSimilarityEmbedStoredRespHandler(
    private val onResult: (OutputData) -> Unit,
    private val onError: (Exception?) -> Unit
) : ModelHandler() {
    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }

    override fun onMessageSuccess(data: Bundle) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Training data saved!")
        }
        // The loader is set before reading so that OutputData can be unparcelled.
        data.classLoader = TextSimilarityEmbedStoredRespHandler::class.java.classLoader
        // If output_data is absent, the non-null assertion throws NullPointerException in the
        // handler, and neither callback runs.
        val resultData: OutputData = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)!!
        onResult.invoke(resultData)
    }

    override fun onErrorReceived(e: Exception) {
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "Fail to save training data")
        }
        onError.invoke(e)
    }
}
