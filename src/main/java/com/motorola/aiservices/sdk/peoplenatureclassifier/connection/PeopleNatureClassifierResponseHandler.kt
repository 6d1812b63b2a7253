package com.motorola.aiservices.sdk.peoplenatureclassifier.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * Handler to receive the response from [the AI Services App].
 *
 * @property context The AppContext used for [the AI Services App] connection
 * @property onResult is a method from the client app to return the raw data result
 * @property onError is a method from the client to be called if some error happens
 */
internal class PeopleNatureClassifierResponseHandler(
    private val onResult: (type: String?, confidence: Float) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {
    companion object {
        /**
         * These keys must match the names the service writes into its reply bundle.
         */
        private const val TYPE_KEY = "type"
        private const val CONFIDENCE_KEY = "confidence"
    }

    /**
     * If the task has successfully finished, it returns the result to the
     * client app.
     *
     * @param data data object received from [the AI Services App]
     */
    override fun onMessageSuccess(data: Bundle) {
        val nature = data.getString(TYPE_KEY)
        // getFloat returns 0.0 when the key is missing, so a reply without a confidence looks like
        // a zero score; getString returns null for a missing type.
        val confidence = data.getFloat(CONFIDENCE_KEY)
        onResult(nature, confidence)
    }

    /**
     * If something went wrong with the service, it returns the
     * error object to the client app.
     *
     * @param errorInfo error information received from [the AI Services App]
     */
    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }
}
