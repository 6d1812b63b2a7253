/*
 * Relays a service's replies to two callbacks: errors go straight to onError, and on success the
 * reply Bundle's parcelable result is read and given to onResult.
 */
package com.motorola.aiservices.sdk.fakevoicedetection.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.fakevoicedetection.model.FakeVoiceDetectionResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class FakeVoiceDetectionResponseHandler(
    private val onResult: (FakeVoiceDetectionResult?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    override fun onMessageSuccess(data: Bundle) {
        // Set before reading so the Bundle can find the FakeVoiceDetectionResult class when it
        // unparcels the value.
        data.classLoader = FakeVoiceDetectionResponseHandler::class.java.classLoader

        // Null if the key is missing or holds another type, and that null is passed on to
        // onResult.
        val result: FakeVoiceDetectionResult? = data.getParcelable(RESULT_KEY)
        onResult(result)
    }

    companion object {
        private const val RESULT_KEY = "content"
    }
}
