/*
 * Decodes the service's replies on the main looper and passes them to the subclass hooks.
 * handleMessage reads message.what and hands the bundle to onMessageSuccess for a success code.
 * For an error code it builds an ErrorInfo and passes it to onErrorReceived. Any other what value
 * is ignored.
 */
package com.motorola.aiservices.sdk.handler

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.motorola.aiservices.annotation.HardCouplingLogic
import com.motorola.aiservices.sdk.R
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorCode
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

abstract class ModelHandler(private val context: Context) : Handler(Looper.getMainLooper()) {

    companion object {
        private const val MSG_SUCCESS = 0x01
        private const val MSG_ERROR = -0x01
        private const val MSG_OVERLOAD_ERROR = -0x02
        private const val KEY_ERROR = "error"
        private const val KEY_ERROR_CODE = "error_code"
        private const val KEY_ERROR_MESSAGE = "error_message"
    }

    abstract fun onErrorReceived(error: ErrorInfo)

    abstract fun onMessageSuccess(data: Bundle)

    /**
     * Builds the ErrorInfo from the reply bundle. A nonzero error_code uses the sent message, or
     * the unknown_error string if no message was sent. A zero or missing code logs the serialized
     * exception's message and reports ErrorCode.getByValue(0) with the unknown_error text.
     */
    private fun onError(data: Bundle) {
        val error = data.getSerializable(KEY_ERROR) as? Exception
        val errorCode = data.getInt(KEY_ERROR_CODE, 0)
        val errorMessage = data.getString(KEY_ERROR_MESSAGE) ?: context.getString(R.string.unknown_error)

        val code = if (errorCode != 0) {
            ErrorInfo(
                ErrorCode.getByValue(errorCode),
                errorMessage
            )
        } else {
            Log.e(Logger.tag, "onError - ${error?.message}")
            ErrorInfo(
                ErrorCode.getByValue(errorCode),
                context.getString(R.string.unknown_error)
            )
        }
        onErrorReceived(code)
    }

    /**
     * An overload reply carries no bundle data, so it always maps to TOO_MANY_REQUESTS with a
     * fixed message.
     */
    private fun onOverloadError() {
        val errorInfo = ErrorInfo(
            ErrorCode.TOO_MANY_REQUESTS, "Service is overloaded! Try again later."
        )
        onErrorReceived(errorInfo)
    }

    @HardCouplingLogic
    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        if (Logger.DEBUG) {
            Log.d(Logger.tag, "handleMessage - ${message.what}")
        }

        // For example, what = -2 goes to onOverloadError, and what = 7 matches no branch and is
        // dropped without any callback.
        when (message.what) {
            MSG_ERROR -> onError(message.data)
            MSG_OVERLOAD_ERROR -> onOverloadError()
            MSG_SUCCESS -> onMessageSuccess(message.data)
        }
    }
}
