/*
 * Reduces a successful reply to a PEStatus for onResult and forwards an error reply to onError.
 * OptimizedChargingMessage uses this class for both subscribe and unsubscribe requests.
 */
package com.motorola.aiservices.sdk.optimizedcharging.connection

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler
import com.motorola.aiservices.sdk.optimizedcharging.data.PEStatus

class SubscribeResponseHandler(
    private val onResult: (peResponse: PEStatus) -> Unit,
    private val onError: (error: ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context = context) {

    companion object {
        internal const val KEY_STATUS = "status"
        internal const val KEY_STATUS_CODE = "statusCode"
    }

    override fun onMessageSuccess(data: Bundle) {
        val tag = Logger.tag
        if (Logger.DEBUG) {
            Log.d(tag, "onMessageSuccess")
        }
        // These reads give no default, so a missing key reads as 0 from Bundle.getInt. That is the
        // same value as PE_SUCCESS and PE_STATUS_NONE, unlike the -1 default in the other
        // handlers.
        val status = data.getInt(KEY_STATUS)
        val statusCode = data.getInt(KEY_STATUS_CODE)
        onResult.invoke(PEStatus(status = status, statusCode = statusCode))
    }

    override fun onErrorReceived(error: ErrorInfo) {
        val tag = Logger.tag
        if (Logger.DEBUG) {
            Log.d(tag, "onErrorReceived")
        }
        onError.invoke(error)
    }

}
