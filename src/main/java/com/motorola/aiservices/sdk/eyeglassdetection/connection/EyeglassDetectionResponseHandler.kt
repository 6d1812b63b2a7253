/*
 * Turns a successful service reply into a single float for onResult, and passes each error the
 * service reports straight to onError.
 */
package com.motorola.aiservices.sdk.eyeglassdetection.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class EyeglassDetectionResponseHandler(
    private val onResult: (Float) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context,
) : ModelHandler(context = context) {

    override fun onMessageSuccess(data: Bundle) {

        // getFloat gives 0.0 when the reply lacks the "result" key, so a missing value reaches
        // onResult as zero, not as an error.
        val floatVal = data.getFloat(RESULT_KEY)
        onResult.invoke(floatVal)

    }

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError.invoke(errorInfo)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}
