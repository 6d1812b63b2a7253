/*
 * Routes service replies to two callbacks: a received error goes straight to onError, while a
 * success Bundle is unpacked into OutputData for onResult.
 */
package com.motorola.aicore.sdk.actionsearch.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

class ActionSearchResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: (Exception?) -> Unit
) : ModelHandler() {
    override fun onErrorReceived(e: Exception) {
        onError(e)
    }

    override fun onMessageSuccess(data: Bundle) {
        // The class loader is set first so the Bundle can rebuild OutputData; if the key is
        // absent, onResult gets null.
        val dataResult =
            data.apply { classLoader = ActionSearchResponseHandler::class.java.classLoader }.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)

        onResult(dataResult)
    }

    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }

}
