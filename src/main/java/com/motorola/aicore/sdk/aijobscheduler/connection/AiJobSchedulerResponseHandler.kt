/*
 * Delivers replies from the job-scheduler service to the caller's callbacks: errors go straight to
 * onError, and a successful bundle is unpacked into an OutputData for onResult.
 */
package com.motorola.aicore.sdk.aijobscheduler.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

class AiJobSchedulerResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: (Exception?) -> Unit
) : ModelHandler() {

    override fun onErrorReceived(e: Exception) {
        onError.invoke(e)
    }

    override fun onMessageSuccess(data: Bundle) {
        // Without this class loader, unparceling OutputData from the bundle can fail to resolve
        // the class.
        data.classLoader = AiJobSchedulerResponseHandler::class.java.classLoader
        onResult.invoke(
            data.getParcelable(
                KEY_OUTPUT_DATA,
                OutputData::class.java
            )
        )
    }

    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }
}
