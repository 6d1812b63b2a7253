/*
 * Relays replies to a save-data request: errors pass to onError unchanged, and every success reply
 * calls onResult once with the Bundle's OutputData.
 */
package com.motorola.aicore.sdk.pkb.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

class PkbSaveDataResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: (Exception) -> Unit
) : ModelHandler() {

    override fun onErrorReceived(message: Exception) {
        onError.invoke(message)
    }

    override fun onMessageSuccess(resultData: Bundle) {
        resultData.classLoader = PkbSaveDataResponseHandler::class.java.classLoader
        // Unlike PkbGetDataResponseHandler, a missing parcel is not filtered out, so onResult
        // receives null.
        onResult.invoke(resultData.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java))
    }

    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }
}
