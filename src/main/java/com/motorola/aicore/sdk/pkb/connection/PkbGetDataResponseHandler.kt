/*
 * Relays replies to a get-data request: errors go to onError unchanged, and the OutputData found
 * under "output_data" in a success Bundle goes to onResult.
 */
package com.motorola.aicore.sdk.pkb.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

class PkbGetDataResponseHandler(
    private val onResult: (OutputData) -> Unit,
    private val onError: (Exception) -> Unit
) : ModelHandler() {

    override fun onErrorReceived(message: Exception) {
        onError.invoke(message)
    }

    override fun onMessageSuccess(resultData: Bundle) {
        // This is set before reading so the Bundle can unparcel OutputData with this module's
        // class loader.
        resultData.classLoader = PkbGetDataResponseHandler::class.java.classLoader
        val outputData = resultData.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        // A success reply without the parcel invokes neither callback.
        if (outputData != null) {
            onResult.invoke(outputData)
        }
    }

    companion object {
        const val KEY_OUTPUT_DATA = "output_data"
    }
}
