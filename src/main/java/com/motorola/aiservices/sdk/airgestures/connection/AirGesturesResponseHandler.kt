/*
 * Turns the service's reply to an air gestures request into a callback: success passes the integer
 * under "result", and an error passes its ErrorInfo on unchanged.
 */
package com.motorola.aiservices.sdk.airgestures.connection

import android.content.Context
import android.os.Bundle

import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class AirGesturesResponseHandler(
    private val onResult: (Int) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }

    override fun onMessageSuccess(data: Bundle) {
        // Bundle.getInt gives 0 if the key is missing.
        onResult(data.getInt(KEY_RESULT))
    }

    companion object {
        private const val KEY_RESULT = "result"
    }
}
