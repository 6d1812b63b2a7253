/*
 * Delivers a single activity-recognition reply to callbacks: success replies become a HARResult
 * via onResult, and error replies pass to onError unchanged.
 */
package com.motorola.aiservices.sdk.har.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.har.model.HARResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class HARResponseHandler(
    private val onResult: (HARResult) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    override fun onMessageSuccess(data: Bundle) {
        data.classLoader = HARResponseHandler::class.java.classLoader
        // The int is used as an ordinal into HARResult.entries; getInt returns 0 when the key is
        // absent, which gives the first entry.
        val result = data.getInt(RESULT_KEY)
        onResult(HARResult.entries[result])
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}
