package com.motorola.aicore.sdk.facesearch.connection

import android.os.Bundle

import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

/**
 * FaceSearchResponseHandler is a subclass of ModelHandler that handles responses from the FaceSearch service.
 * It processes the response messages, extracts the OutputData object, and invokes the provided callbacks.
 */
class FaceSearchResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: (Exception?) -> Unit
) : ModelHandler() {
    override fun onMessageSuccess(data: Bundle) {
        // The bundle must use this class's loader before unparcelling, or OutputData may fail to
        // resolve.
        data.classLoader = FaceSearchResponseHandler::class.java.classLoader
        // Yields null when the key is absent, and onResult still runs with null.
        val results = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        onResult.invoke(results)
    }

    override fun onErrorReceived(e: Exception) {
        onError.invoke(e)
    }

    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }
}
