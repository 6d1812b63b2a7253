/*
 * Takes the service's reply and routes it to the caller's callbacks: errors go to onError, while a
 * successful reply's bundle is unpacked into OutputData for onResult.
 */
package com.motorola.aicore.sdk.textutility.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

internal class TextUtilityResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: (Exception) -> Unit
) : ModelHandler() {

    override fun onErrorReceived(exception: Exception) {
        onError(exception)
    }

    override fun onMessageSuccess(data: Bundle) {
        // The bundle needs this loader to rebuild OutputData; a missing key yields null for
        // onResult.
        data.classLoader = TextUtilityResponseHandler::class.java.classLoader
        val outputData = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        onResult(outputData)
    }

    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }
}
