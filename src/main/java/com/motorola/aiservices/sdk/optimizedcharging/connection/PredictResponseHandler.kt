/*
 * Reads a prediction reply bundle holding a status, a status code and a predicted plug-out
 * timestamp. It wraps the first two in a PEStatus and passes that with the timestamp to onResult,
 * and it forwards an error reply to onError. Logging happens only when Logger.DEBUG is set.
 */
package com.motorola.aiservices.sdk.optimizedcharging.connection

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler
import com.motorola.aiservices.sdk.optimizedcharging.data.PEStatus

class PredictResponseHandler(
    private val onResult: (status: PEStatus, predictedTs: Long) -> Unit,
    private val onError: (error: ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context = context) {
    companion object {
        internal const val KEY_STATUS = "status"
        internal const val KEY_STATUS_CODE = "statusCode"
        internal const val KEY_PREDICTED_PLUG_OUT_TS = "predictedPlugOutTs"
    }

    override fun onMessageSuccess(data: Bundle) {
        val status = data.getInt(KEY_STATUS, -1)
        val statusCode = data.getInt(KEY_STATUS_CODE, -1)
        // A key missing from the bundle yields -1, which differs from the PE_SUCCESS (0) and
        // PE_FAILED (1) values. A predictedTs of -1 therefore means the reply carried no
        // timestamp.
        val predictedTs = data.getLong(KEY_PREDICTED_PLUG_OUT_TS, -1)

        val tag = Logger.tag
        if (Logger.DEBUG) {
            Log.d(tag, "Predict response. status:$status statusCode:$statusCode predictedTs:$predictedTs")
        }
        onResult.invoke(PEStatus(status = status, statusCode = statusCode), predictedTs)
    }

    override fun onErrorReceived(error: ErrorInfo) {
        val tag = Logger.tag
        if (Logger.DEBUG) {
            Log.d(tag, "Error in receiving predict data - ${error?.message}")
        }
        onError.invoke(error)
    }
}
