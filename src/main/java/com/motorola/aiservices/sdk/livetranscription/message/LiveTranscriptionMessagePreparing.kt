package com.motorola.aiservices.sdk.livetranscription.message

import android.content.Context
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.livetranscription.model.LiveTranscriptionParams
import com.motorola.aiservices.controller.livetranscription.model.LiveTranscriptionResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.livetranscription.connection.LiveTranscriptionResponseHandler

internal class LiveTranscriptionMessagePreparing {

    /**
     * Method to prepare a message to be sent to the AI-Service for API.
     * @param input Live transcription parameters to send.
     * @param onResult callback function for the event detected by live transcription.
     * @param onError Callback to get the error info.
     * @param context Android context.
     */
    fun prepareMessage(
        input: LiveTranscriptionParams,
        onResult: (LiveTranscriptionResult?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context,
    ): Message {
        // data object to send to the service
        val request = Message.obtain(null, AUDIO_BUFFER_MSG).apply {
            // The service reads the parameters under this key, so it must stay in step with the
            // service side.
            data = bundleOf(Pair(INPUT_KEY, input))
        }

      // response handler object for the service to reply to
      request.replyTo = Messenger(
        LiveTranscriptionResponseHandler(
          onResult = onResult,
          onError = onError,
          context = context,
        ),
      )
      return request
    }

    private companion object {
    private const val INPUT_KEY: String = "content"
    /**
     * Message code the service dispatches on; changing it routes the request elsewhere.
     */
    private const val AUDIO_BUFFER_MSG = 1
  }


}
