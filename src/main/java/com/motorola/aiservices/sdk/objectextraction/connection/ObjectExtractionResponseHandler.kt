/*
 * Receives the service's reply to an object extraction request. Errors pass unchanged to onError,
 * and on success the ObjectExtractionResult is read from the Bundle and handed whole to onResult.
 */
package com.motorola.aiservices.sdk.objectextraction.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.objectextraction.model.ObjectExtractionResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class ObjectExtractionResponseHandler(
    private val onResult: (ObjectExtractionResult?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    companion object {
        private const val RESULT_KEY = "result"
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError.invoke(info)
    }

    override fun onMessageSuccess(data: Bundle) {
        // The SDK's class loader lets getParcelable rebuild ObjectExtractionResult. Without a
        // RESULT_KEY entry, onResult gets null.
        data.classLoader = ObjectExtractionResponseHandler::class.java.classLoader
        val modelResult: ObjectExtractionResult? = data.getParcelable(RESULT_KEY)
        onResult.invoke(modelResult)
    }
}
