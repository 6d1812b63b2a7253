/*
 * Turns a reply from the cropping service into a callback: errors go straight to onError, and
 * successful replies have their Parcelable list read from the "result" entry and passed to
 * onResult.
 */
package com.motorola.aiservices.sdk.aicropping.connection

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class AiCroppingResponseHandler(
    private val onResult: (ArrayList<Parcelable>?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
): ModelHandler(context) {

    companion object {
        private const val RESULT_KEY = "result"
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    override fun onMessageSuccess(data: Bundle) {
        // The class loader is set before reading so the Parcelable objects in the bundle can be
        // unmarshalled; the result is null if "result" is missing or holds another type.
        data.classLoader = AiCroppingResponseHandler::class.java.classLoader
        val result =  data.getParcelableArrayList<Parcelable>(RESULT_KEY)

        onResult(result)
    }
}
