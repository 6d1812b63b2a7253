/*
 * Decodes reply messages from the shape recognition service on the main thread and passes them to
 * the two callbacks given at construction. A success reply carries a shape type code, which is
 * mapped to an enum, and a parcelable list of lines. An error reply carries an error code and a
 * message. Messages with any other what value are ignored after optional debug logging.
 */
package com.motorola.aiservices.sdk.shaperecognition.connection

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionResult
import com.motorola.aiservices.sdk.core.log.Logger
import com.motorola.aiservices.sdk.errorhandling.ErrorCode
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.shaperecognition.mapper.ShapeRecognitionTypeMapper

class ShapeRecognitionHandler(
  private val onResult: (ShapeRecognitionResult) -> Unit,
  private val onError: (ErrorInfo) -> Unit,
) : Handler(Looper.getMainLooper()) {

  private val typeMapper = ShapeRecognitionTypeMapper()

  override fun handleMessage(msg: Message) {
    super.handleMessage(msg)
    val tag = Logger.tag
    if (Logger.DEBUG) {
      Log.d(tag, "Handle Message : $msg")
    }

    when (msg.what) {
      MSG_SUCCESS -> {
        // The bundle needs this class's loader before it is unparceled, or the custom Parcelable
        // line items cannot be rebuilt.
        msg.data.classLoader = ShapeRecognitionHandler::class.java.classLoader
        onResult.invoke(
          ShapeRecognitionResult(
            typeMapper.toEnum(msg.data.getInt(KEY_SHAPE_TYPE)),
            msg.data.getParcelableArrayList(KEY_SHAPE_LINES) ?: arrayListOf(),
          )
        )
      }
      MSG_ERROR -> {
        onError.invoke(
          ErrorInfo(
            ErrorCode.getByValue(msg.data.getInt(KEY_ERROR_CODE)),
            msg.data.getString(KEY_ERROR_MESSAGE) ?: "",
          )
        )
      }
    }
  }

  companion object {
    private const val MSG_SUCCESS = 1
    private const val MSG_ERROR = -1

    const val KEY_SHAPE_TYPE = "shape_type"
    const val KEY_SHAPE_LINES = "shape_lines"
    private const val KEY_ERROR_CODE = "error_code"
    private const val KEY_ERROR_MESSAGE = "error_message"
  }
}
