package com.motorola.aiservices.sdk.handwritingmath.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * This is a handler class which is responsible for handling all response messages from the handwriting math service.
 */
class HandwritingMathHandler(
    private val onResult: (String?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {
    /**
     * Passes the error through unchanged, including null, so the caller's callback must handle a
     * null error.
     */
    override fun onErrorReceived(error: ErrorInfo) {
        onError(error)
    }

    /**
     * Reads the "result" string; a missing key reaches the callback as null rather than being
     * treated as an error.
     */
    override fun onMessageSuccess(data: Bundle) {
        data.getString(KEY_RESULT).also { result -> onResult(result) }
    }

    companion object {
        private const val KEY_RESULT = "result"
    }
}
