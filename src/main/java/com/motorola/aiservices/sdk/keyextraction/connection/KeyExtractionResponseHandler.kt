/*
 * Turns the key extraction service's reply messages into callbacks. A successful reply's string
 * array becomes a list passed to onResult, and an error reply's info goes to onError.
 */
package com.motorola.aiservices.sdk.keyextraction.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class KeyExtractionResponseHandler(
    private val onResult: (List<String>) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context = context) {

    override fun onMessageSuccess(data: Bundle) {
        data.classLoader = KeyExtractionResponseHandler::class.java.classLoader
        // A missing result array gives an empty list, not null, so onResult always receives a
        // list.
        val stringList = data.getStringArray(RESULT_KEY)?.toList() ?: emptyList()
        onResult(stringList)
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}
