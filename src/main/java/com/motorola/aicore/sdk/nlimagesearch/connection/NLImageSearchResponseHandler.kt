/*
 * Turns service replies into lambda calls: a success bundle is unpacked into OutputData for
 * onResult, and a reported exception is passed unchanged to onError.
 */
package com.motorola.aicore.sdk.nlimagesearch.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

/**
 * A custom handler to listen to server responses into a callback function
 */
class NLImageSearchResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: (Exception?) -> Unit
) : ModelHandler() {

    override fun onMessageSuccess(data: Bundle) {
        data.classLoader = NLImageSearchResponseHandler::class.java.classLoader
        // onResult gets null when the bundle holds no output_data entry.
        onResult(data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java))
    }

    override fun onErrorReceived(e: Exception) {
        onError(e)
    }

    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }
}
