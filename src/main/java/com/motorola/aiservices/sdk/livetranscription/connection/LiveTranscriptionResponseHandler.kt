package com.motorola.aiservices.sdk.livetranscription.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.livetranscription.model.LiveTranscriptionResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * Message handler class for the Live Transcription API response received from the hosting application.
 *
 * @property onResult Callback function for getting the Live transcription result.
 * @property onError Callback function to catch an error.
 */
class LiveTranscriptionResponseHandler internal constructor(
  private val onResult: (LiveTranscriptionResult?) -> Unit,
  private val onError: (ErrorInfo?) -> Unit,
  context: Context,
) : ModelHandler(context) {

  /**
   * Handler callback to handle any error received from the Ai-Service
   */
  override fun onErrorReceived(info: ErrorInfo) {
    onError(info)
  }

  /**
   * Handler callback to unpack the result bundle from a success response from the Ai-Service
   */
  override fun onMessageSuccess(data: Bundle) {
    // The bundle arrives from another process, so the class loader must be set to this SDK's
    // loader before unparcelling, or the result type cannot be resolved.
    data.classLoader = this::class.java.classLoader
    // Yields null when the key is absent or holds another type; the null is passed on to onResult
    // unchanged.
    val result = data.getParcelable<LiveTranscriptionResult>(RESULT_KEY)
    return onResult(result)
  }

  companion object {
    /**
     * Must match the key the service uses when packing the result.
     */
    private const val RESULT_KEY = "result"
  }
}
