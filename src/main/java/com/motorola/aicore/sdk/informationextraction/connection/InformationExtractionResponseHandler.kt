/*
 * Takes the reply Bundle from the model service, reads an OutputData parcelable from it and passes
 * it to onResult; errors go straight to onError.
 */
package com.motorola.aicore.sdk.informationextraction.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

internal class InformationExtractionResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: (Exception) -> Unit
) : ModelHandler() {

    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }

    override fun onMessageSuccess(data: Bundle) {
        // Set before reading so OutputData can be unparcelled; a missing key gives onResult null.
        data.classLoader = InformationExtractionResponseHandler::class.java.classLoader
        val outputData = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        onResult(outputData)
    }

    override fun onErrorReceived(e: Exception) {
        onError(e)
    }
}
