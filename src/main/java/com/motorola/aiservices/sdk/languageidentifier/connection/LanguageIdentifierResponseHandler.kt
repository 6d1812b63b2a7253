/*
 * Receives the replies to a language identification request and routes them to the two callbacks
 * given at construction. Error replies go to onError, and a successful reply's string under the
 * result key is mapped to a Language and passed to onResult.
 */
package com.motorola.aiservices.sdk.languageidentifier.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.languageidentifier.model.Language
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler
import com.motorola.aiservices.sdk.languageidentifier.mapper.LanguageIdentifierTypeMapper

/**
 * Handler for Language Identifier responses.
 */
class LanguageIdentifierResponseHandler(
    private val onResult: (Language) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    private val typeMapper = LanguageIdentifierTypeMapper()

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError.invoke(errorInfo)
    }

    override fun onMessageSuccess(data: Bundle) {
        val result = data.getString(RESULT_KEY)?.let { typeMapper.toEnum(it) }
        // A reply with no string under the result key falls back to Language.UNKNOWN, so onResult
        // still gets a value.
        onResult.invoke(result ?: Language.UNKNOWN)
    }

    companion object {
        private const val RESULT_KEY = "result"
    }
}
