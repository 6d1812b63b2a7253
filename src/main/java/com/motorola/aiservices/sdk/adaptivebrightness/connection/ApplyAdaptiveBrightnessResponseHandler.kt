/*
 * Turns the reply to an apply-brightness request into callbacks. A success bundle yields the float
 * stored under KEY_NITS for onResult, and an error's ErrorInfo goes unchanged to onError.
 */
package com.motorola.aiservices.sdk.adaptivebrightness.connection

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class ApplyAdaptiveBrightnessResponseHandler(
    private val onResult: (Float) -> Unit,
    private val onError: (ErrorInfo?) -> Unit, context: Context
) : ModelHandler(context){

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        if(Logger.DEBUG) Log.d(Logger.tag, "onErrorReceived")
        onError(errorInfo)
    }

    override fun onMessageSuccess(data: Bundle) {
        if(Logger.DEBUG) Log.d(Logger.tag, "onMessageSuccess")
        // Bundle.getFloat returns 0.0f when the key is absent or holds another type, so a reply
        // without nits still reports 0.
        onResult(data.getFloat(KEY_NITS))
    }

    companion object{
        const val KEY_NITS = "nits"
    }

}
