/*
 * Receives the AI service's reply to a drawing request: a successful Bundle yields the string list
 * stored under the result key, passed to onResult, while an error is forwarded unchanged to
 * onError.
 */
package com.motorola.aiservices.sdk.drawing.connection

import android.content.Context
import android.os.Bundle

import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class DrawResponseHandler(
    private val onResult: (ArrayList<String>?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    companion object {
        private const val RESULT_KEY = "result"
    }

    override fun onMessageSuccess(data: Bundle) {
        // Multiple values are returned
        onResult(data.getStringArrayList(RESULT_KEY))
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }
}
