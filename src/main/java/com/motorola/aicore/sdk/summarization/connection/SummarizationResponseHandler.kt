/*
 * Converts service replies into callbacks: success bundles are unpacked to OutputData for
 * onResult, and errors go straight to onError.
 */
package com.motorola.aicore.sdk.summarization.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

class SummarizationResponseHandler(
    private val onResult: (value: OutputData?) -> Unit,
    private val onError: (value: Exception?) -> Unit,
) : ModelHandler() {

    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }

    override fun onErrorReceived(e: Exception) {
        onError(e)
    }

    override fun onMessageSuccess(data: Bundle) {
        // Lets the Bundle find the OutputData class when it unparcels the value.
        data.classLoader = SummarizationResponseHandler::class.java.classLoader
        // Null if the key is absent or holds another type, and onResult still runs with that null.
        val outputData = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        onResult(outputData)
    }
}
