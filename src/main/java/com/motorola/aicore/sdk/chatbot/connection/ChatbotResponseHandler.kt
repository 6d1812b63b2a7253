/*
 * Turns the service's reply into callbacks: a success bundle yields OutputData for onResult, and
 * any error goes unchanged to onError.
 */
package com.motorola.aicore.sdk.chatbot.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

/**
 * Responsible for processing the response of chatbot data.
 */
class ChatbotResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: (Exception?) -> Unit
) : ModelHandler() {
    override fun onMessageSuccess(data: Bundle) {
        // Set before reading so the bundle unparcels OutputData with the SDK's class loader.
        data.classLoader = ChatbotResponseHandler::class.java.classLoader
        // Null when the bundle has no entry under this key, and onResult then receives null.
        val output = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        onResult(output)
    }

    override fun onErrorReceived(e: Exception) {
        onError(e)
    }
    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }
}
