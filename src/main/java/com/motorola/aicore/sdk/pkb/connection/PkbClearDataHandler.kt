/*
 * Maps replies to a clear-data request onto callbacks: a failure is debug-logged under Logger.tag
 * and then passed to onError, while a success carrying an OutputData under "output_data" reports
 * true.
 */
package com.motorola.aicore.sdk.pkb.connection

import android.os.Bundle
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.handler.ModelHandler

class PkbClearDataHandler(
    private val onResult: (Boolean) -> Unit,
    private val onError: (Exception) -> Unit
) : ModelHandler() {

    override fun onErrorReceived(message: Exception) {
        val tag = Logger.tag
        if (Logger.DEBUG) {
            Log.d(tag, "Fail to clear data")
        }
        onError.invoke(message)
    }

    override fun onMessageSuccess(resultData: Bundle) {
        // Lets the Bundle unparcel OutputData with this module's class loader.
        resultData.classLoader = PkbClearDataHandler::class.java.classLoader
        val outputData = resultData.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java)
        // Without the parcel, neither callback runs.
        if (outputData != null) {
            onResult.invoke(true)
        }
    }

    companion object {
        const val KEY_OUTPUT_DATA = "output_data"
    }
}
