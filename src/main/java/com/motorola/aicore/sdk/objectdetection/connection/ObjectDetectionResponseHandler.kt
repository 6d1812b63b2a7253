/*
 * Routes replies from the model service to two callbacks: a successful Bundle is unpacked into
 * OutputData for onResult, and errors go to onError.
 */
package com.motorola.aicore.sdk.objectdetection.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

class ObjectDetectionResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: ((Exception?) -> Unit)
) : ModelHandler() {

    override fun onErrorReceived(e: Exception) = onError.invoke(e)

    override fun onMessageSuccess(data: Bundle) {
        // Set before unparceling so the Bundle can load the OutputData class.
        data.classLoader = ObjectDetectionResponseHandler::class.java.classLoader
        val output = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        onResult(output)
    }

    companion object {
        private const val KEY_OUTPUT_DATA: String = "output_data"
    }
}
