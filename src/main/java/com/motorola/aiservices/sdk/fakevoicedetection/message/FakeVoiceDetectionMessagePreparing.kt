package com.motorola.aiservices.sdk.fakevoicedetection.message

import android.content.Context
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.fakevoicedetection.model.FakeVoiceDetectionResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.fakevoicedetection.connection.FakeVoiceDetectionResponseHandler

class FakeVoiceDetectionMessagePreparing {

    /**
     * Prepares a fake voice detection message for the given content.
     *
     * @param content The content to analyze.
     * @param onResult Callback invoked when the result is available.
     * @param onError Callback invoked when an error occurs.
     * @param context Context used by the reply handler.
     * @return A Message ready to be sent to the service.
     */
    fun prepareFakeVoiceMessage(
        content: String?,
        onResult: (FakeVoiceDetectionResult?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message = Message.obtain(null, MSG_FAKE_VOICE_DETECTION).apply {
        // A null content is still put under CONTENT_KEY, so the key is always present in the
        // request.
        data = bundleOf(CONTENT_KEY to content)

        // The service answers through this Messenger; each call makes a new handler bound to this
        // call's callbacks.
        replyTo = Messenger(
            FakeVoiceDetectionResponseHandler(onResult, onError, context)
        )
    }

    private companion object {
        /**
         * The what code the service matches to pick fake voice detection.
         */
        private const val MSG_FAKE_VOICE_DETECTION = 1
        private const val CONTENT_KEY = "content"
    }
}
