/*
 * Base class for reply handlers that run on the main looper: each reply's what code routes it
 * either to onMessageSuccess with the reply Bundle or, once turned into an Exception, to
 * onErrorReceived. Subclasses supply only those two hooks. Code 1 carries data, the negative codes
 * are error kinds, and codes outside these five are dropped without a callback.
 */
package com.motorola.aicore.sdk.handler

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.motorola.aicore.annotation.HardCouplingLogic
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.core.log.Logger

abstract class ModelHandler  : Handler(Looper.getMainLooper()) {

    companion object {
        private const val MSG_SUCCESS = 1
        private const val MSG_ERROR = -1
        private const val MSG_OVERLOAD_ERROR = -2
        internal const val MSG_UNAVAILABLE_ERROR = -3
        internal const val MSG_INTERNAL_ERROR = -4
        private const val KEY_ERROR = "error"
    }

    /**
     * Builds a jobId--status label for the debug log. It returns unknown unless the reply is a
     * success and debug logging is on, and also when the output data is missing or unparcelling
     * throws.
     */
    private fun getJobInfo(message: Message): String {
        return try {
            // Only extract job info if we're going to log it
            if (message.what == MSG_SUCCESS && Logger.DEBUG) {
                val data = message.data
                data.classLoader = javaClass.classLoader
                val receivedData = data.getParcelable("output_data", OutputData::class.java)
                receivedData?.let {
                    "${it.jobId}--${it.status}"
                } ?: "unknown"
            } else {
                "unknown"
            }
        } catch (e: Exception) {
            "unknown"
        }
    }

    @HardCouplingLogic
    override fun handleMessage(message: Message) {
        super.handleMessage(message)

        val tag = Logger.tag
        if (Logger.DEBUG) {
            Log.d(tag, "handleMessage - ${message.what}, jobInfo: ${getJobInfo(message)}")
        }

        // For example, what = -2 produces an overload Exception passed to onErrorReceived, while
        // what = 0 matches no branch and nothing is called.
        when (message.what) {
            MSG_SUCCESS -> {
                val data = message.data
                onMessageSuccess(data)
            }
            MSG_ERROR -> {
                val data = message.data
                onError(data)
            }
            MSG_OVERLOAD_ERROR -> {
                onOverloadError()
            }
            MSG_UNAVAILABLE_ERROR -> {
                onUseCaseUnavailable()
            }
            MSG_INTERNAL_ERROR -> {
                onInternalError()
            }
        }
    }

    private fun onOverloadError() {
        onErrorReceived(Exception("Service is overloaded! Try again later."))
    }

    private fun onUseCaseUnavailable() {
        onErrorReceived(Exception("This use case is not available for execution."))
    }

    private fun onInternalError() {
        onErrorReceived(Exception("Internal Error"))
    }

    /**
     * Only an Exception stored under the error key reaches onErrorReceived; a missing or
     * non-Exception value is logged, but no callback runs.
     */
    private fun onError(data: Bundle) {
        Log.e(Logger.tag, "error in model handler.")
        val serializable = data.getSerializable(KEY_ERROR)
        if (serializable is Exception) {
            onErrorReceived(serializable)
        }
    }

    abstract fun onErrorReceived(e: Exception)

    abstract fun onMessageSuccess(data: Bundle)
}
