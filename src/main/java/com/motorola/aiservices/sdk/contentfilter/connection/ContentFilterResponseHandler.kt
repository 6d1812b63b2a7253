/*
 * Receives the service's reply to one classification request and hands it on through the onResult
 * or onError function given at construction. It does this by overriding the error and success
 * hooks of ModelHandler.
 */
package com.motorola.aiservices.sdk.contentfilter.connection

import android.content.Context
import android.os.Bundle

import com.motorola.aiservices.controller.contentfilter.model.ContentFilterResult
import com.motorola.aiservices.sdk.contentfilter.mapper.ContentFilterTypeMapper
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class ContentFilterResponseHandler(
    private val onResult: (ContentFilterResult) -> Unit,
    private val onError: (ErrorInfo) -> Unit,
    context: Context
) : ModelHandler(context) {

    private val typeMapper = ContentFilterTypeMapper()

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError(errorInfo)
    }

    override fun onMessageSuccess(data: Bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a reply without a result still
        // reaches the mapper as 0.
        val classification = data.getInt(RESULT_KEY)
        onResult(ContentFilterResult(typeMapper.toEnum(classification)))
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}
