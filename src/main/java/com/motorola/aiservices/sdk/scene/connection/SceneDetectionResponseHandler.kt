/*
 * Receives the service's reply and turns it into calls on the two callbacks given at construction:
 * errors pass through unchanged, and a successful bundle is read for its label and confidence.
 */
package com.motorola.aiservices.sdk.scene.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class SceneDetectionResponseHandler(
    private val onResult: ((result: String?, confidence: Float?) -> Unit),
    private val onError: ((error: ErrorInfo) -> Unit),
    context: Context,
) : ModelHandler(context) {

    companion object {
        private const val RESULT_KEY = "result"
        private const val CONFIDENCE_KEY = "confidence"
    }

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError.invoke(errorInfo)
    }

    override fun onMessageSuccess(data: Bundle) {
        val action = data.getString(RESULT_KEY)
        // Bundle.getFloat yields 0f when the key is absent, so a reply without confidence reports
        // 0f rather than null.
        val confidence = data.getFloat(CONFIDENCE_KEY)
        onResult.invoke(action, confidence)
    }
}
