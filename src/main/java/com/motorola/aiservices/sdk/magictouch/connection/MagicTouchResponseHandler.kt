package com.motorola.aiservices.sdk.magictouch.connection

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * Message handler class for the Magic Touch API response received from the hosting application.
 *
 * @property onResult callback function for getting the output bitmap.
 * @property onError Callback function to catch an error.
 */
class MagicTouchResponseHandler internal constructor(
  private val onResult: (Bitmap?) -> Unit,
  private val onError: (ErrorInfo?) -> Unit,
  context: Context,
) : ModelHandler(context) {

  /**
   * Handler callback to handle any error received from the Ai-Service.
   */
  override fun onErrorReceived(info: ErrorInfo) {
    onError(info)
  }

  /**
   * Handler callback to unpack the result bundle from a success response from the Ai-Service.
   */
  override fun onMessageSuccess(data: Bundle) {
    // Set the class loader before unparcelling the cross-process bundle so Bitmap and SDK types
    // resolve.
    data.classLoader = this::class.java.classLoader
    // A missing or mistyped result is delivered as null rather than reported as an error.
    return onResult(data.getParcelable(RESULT_KEY))
  }

  companion object {
    private const val RESULT_KEY = "result"
  }
}
