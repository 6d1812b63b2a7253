/*
 * Forwards the service's replies to the two supplied lambdas: a successful reply yields the bitmap
 * stored under the result key, and an error yields its ErrorInfo.
 */
package com.motorola.aiservices.sdk.shadowremoval.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class ShadowRemovalHandler(
    private val onResult: (Bitmap?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    override fun onMessageSuccess(data: Bundle) {
        // Bundle.getParcelable returns null when the key is missing, so onResult can receive null.
        onResult(data.getParcelable(KEY_RESULT))
    }

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }

    companion object {
        private const val KEY_RESULT = "result"
    }
}
