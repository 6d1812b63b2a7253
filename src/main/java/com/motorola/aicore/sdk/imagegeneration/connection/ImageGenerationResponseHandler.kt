/*
 * Hands the service's reply for an image generation request to the caller. Errors go straight to
 * onError, and a successful Bundle's OutputData is passed to onResult.
 */
package com.motorola.aicore.sdk.imagegeneration.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

class ImageGenerationResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: (Exception?) -> Unit
) : ModelHandler() {
    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }

    override fun onErrorReceived(message: Exception) {
        onError(message)
    }

    override fun onMessageSuccess(data: Bundle) {
        // The Bundle needs this class loader before the parcelable is read, so that OutputData can
        // be unmarshalled.
        data.classLoader = ImageGenerationResponseHandler::class.java.classLoader
        val output =
            data.getParcelable("output_data", OutputData::class.java)
        onResult(output)
    }
}
