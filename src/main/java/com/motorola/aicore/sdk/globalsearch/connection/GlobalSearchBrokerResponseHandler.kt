/*
 * Unparcels the OutputData from a success reply and passes it to onResult, or null when it is
 * absent; errors that ModelHandler turns into exceptions go straight to onError.
 */
package com.motorola.aicore.sdk.globalsearch.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

class GlobalSearchBrokerResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: (Exception) -> Unit
) : ModelHandler() {

    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }

    override fun onMessageSuccess(data: Bundle) {
        // The class loader is set first so the Bundle can rebuild the OutputData parcelable.
        data.classLoader = GlobalSearchBrokerResponseHandler::class.java.classLoader
        val result = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        onResult(result)
    }

    override fun onErrorReceived(e: Exception) {
        onError(e)
    }
}
