/*
 * Builds the request message for the shape recognition service. The canvas width, height and line
 * list go into the message's bundle. A fresh ShapeRecognitionHandler, wrapped in a Messenger, is
 * set as replyTo so the service's answer reaches the callbacks of this call.
 */
package com.motorola.aiservices.sdk.shaperecognition.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionParams
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.shaperecognition.connection.ShapeRecognitionHandler

class ShapeRecognitionMessagePreparing {

  fun prepareShapeRecognitionMessage(
    params: ShapeRecognitionParams,
    onResult: (ShapeRecognitionResult) -> Unit,
    onError: (ErrorInfo) -> Unit,
  ): Message {
    val result = Message.obtain(null, MSG_RECOGNIZE)
    result.data = bundleOf(WIDTH_KEY to params.width, HEIGHT_KEY to params.height).apply {
      // The lines are stored as a parcelable list under their own key, separate from the two
      // sizes.
      putParcelableArrayList(LINES_LIST_KEY, params.lines)
    }
    // A new handler is made for each request, so each call's replies go only to that call's
    // callbacks.
    val responseHandler = ShapeRecognitionHandler(onResult, onError)

    result.replyTo = Messenger(responseHandler)
    return result
  }

  private companion object {
    private const val MSG_RECOGNIZE = 1
    private const val WIDTH_KEY = "width"
    private const val HEIGHT_KEY = "height"
    private const val LINES_LIST_KEY = "lines_list"
  }
}
