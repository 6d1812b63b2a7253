package com.motorola.aiservices.sdk.contentobfuscation.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.contentobfuscation.model.ContentObfuscationResult
import com.motorola.aiservices.controller.contentobfuscation.model.SocialNetworkClassification
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class SocialNetworkClassificationResponseHandler(
    private val onResult: (SocialNetworkClassification?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {
    companion object {
        private const val RESULT_KEY = "result"
    }

    override fun onMessageSuccess(data: Bundle) {
        data.classLoader = SocialNetworkClassificationResponseHandler::class.java.classLoader
        val result = data.getParcelable<ContentObfuscationResult>(RESULT_KEY)

        // A reply without networkClassification gives onResult null rather than a classification
        // with default values. Otherwise isSupported and socialNetworkName are copied across.
        onResult(
            result?.networkClassification?.let { networkClassification ->
                SocialNetworkClassification(
                    isSupported = networkClassification.isSupported,
                    socialNetworkName = networkClassification.socialNetworkName
                )
            }
        )
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }
}
