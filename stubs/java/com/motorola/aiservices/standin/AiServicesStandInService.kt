/*
 * Stand-in for the AI service app (package com.motorola.aiservices), which can't be had: a bound
 * service that speaks the aiservices SDK's Messenger protocol for the use cases the app calls.
 */
package com.motorola.aiservices.standin

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionLine
import com.motorola.aiservices.sdk.errorhandling.ErrorCode
import com.motorola.aiservices.sdk.model.UseCase

/**
 * Each bind action names a use case (see [UseCase.getIntent]), and each gets its own Messenger, so
 * a request's "what" code is read for the use case it was bound for. A use case whose model the
 * stand-in can't run answers every request with an error, and its model download fails.
 */
class AiServicesStandInService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        val useCase = UseCase.values().find { it.intent == intent.action } ?: return null
        return Messenger(UseCaseHandler(useCase)).binder
    }

    private class UseCaseHandler(private val useCase: UseCase) : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            val replyTo = msg.replyTo ?: return
            msg.data.classLoader = ShapeRecognitionLine::class.java.classLoader
            val reply = when {
                msg.what == MSG_DOWNLOAD_MODEL -> download()
                useCase !in AiServicesStandInProvider.SERVED ->
                    error(ErrorCode.SERVICE_NOT_AVAILABLE, "The ${useCase.modelName} model is not installed.")
                useCase == UseCase.SHAPE_RECOGNITION -> recognizeShape(msg.data)
                useCase == UseCase.IMAGE_CAPTION -> caption(msg.data)
                useCase == UseCase.TEXT_RECOGNITION -> recognizeText(msg.data)
                useCase == UseCase.KEY_EXTRACTION && msg.what == MSG_KEY_EXTRACTION ->
                    success(Bundle().apply { putStringArray(KEY_RESULT, ImageDescriber.keyWords(msg.data.getString(KEY_TEXT).orEmpty()).toTypedArray()) })
                // The stand-in has one language, the text's own, so a translation leaves it as it is.
                useCase == UseCase.KEY_EXTRACTION && msg.what == MSG_TRANSLATE ->
                    success(Bundle().apply { putStringArray(KEY_RESULT, arrayOf(msg.data.getString(KEY_TEXT).orEmpty())) })
                else -> error(ErrorCode.INVALID_INPUT_PARAMS, "Unknown request ${msg.what}.")
            }
            replyTo.send(reply)
        }

        private fun recognizeShape(data: Bundle): Message {
            val lines = data.getParcelableArrayList(KEY_LINES, ShapeRecognitionLine::class.java)
                ?: return error(ErrorCode.INVALID_INPUT_PARAMS, "No lines to recognize.")
            val (type, shape) = ShapeRecognizer.recognize(lines)
            return success(Bundle().apply {
                // The SDK maps the number back by the type's declaration order.
                putInt(KEY_SHAPE_TYPE, type.ordinal)
                putParcelableArrayList(KEY_SHAPE_LINES, shape)
            })
        }

        private fun caption(data: Bundle): Message {
            val bitmap = data.getParcelable(KEY_BITMAP, Bitmap::class.java)
                ?: return error(ErrorCode.INVALID_INPUT_PARAMS, "No picture to describe.")
            return success(Bundle().apply { putString(KEY_RESULT, ImageDescriber.caption(bitmap)) })
        }

        private fun recognizeText(data: Bundle): Message {
            val image = data.getParcelable(KEY_IMAGE, Bitmap::class.java)
                ?: return error(ErrorCode.INVALID_INPUT_PARAMS, "No picture to read.")
            val block = TextReader.read(image)
            return success(Bundle().apply {
                putString(KEY_RECOGNIZED_TEXT, block?.text.orEmpty())
                putParcelableArrayList(KEY_RECOGNIZED_BLOCKS, ArrayList(listOfNotNull(block)))
            })
        }

        /** An installed model is there at once; no other model can be fetched. */
        private fun download(): Message {
            val installed = useCase in AiServicesStandInProvider.SERVED
            return Message.obtain(null, MSG_DOWNLOAD_RESPONSE).apply {
                data = Bundle().apply {
                    putString("module", useCase.modelName)
                    putInt("download_status", if (installed) DOWNLOAD_INSTALLED else DOWNLOAD_FAILED)
                    putInt("error_code", if (installed) 0 else DOWNLOAD_UNKNOWN_ERROR)
                }
            }
        }

        private fun success(data: Bundle) = Message.obtain(null, MSG_SUCCESS).apply { this.data = data }

        private fun error(code: ErrorCode, message: String) = Message.obtain(null, MSG_ERROR).apply {
            data = Bundle().apply {
                putInt("error_code", code.code)
                putString("error_message", message)
            }
        }
    }

    private companion object {
        const val MSG_SUCCESS = 1
        const val MSG_ERROR = -1
        const val MSG_DOWNLOAD_MODEL = 102
        const val MSG_DOWNLOAD_RESPONSE = 51
        const val DOWNLOAD_INSTALLED = 62
        const val DOWNLOAD_FAILED = 70
        const val DOWNLOAD_UNKNOWN_ERROR = -1000
        const val KEY_LINES = "lines_list"
        const val KEY_SHAPE_TYPE = "shape_type"
        const val KEY_SHAPE_LINES = "shape_lines"
        const val KEY_BITMAP = "bitmap"
        const val KEY_RESULT = "result"
        const val KEY_TEXT = "text"
        const val KEY_IMAGE = "image"
        const val KEY_RECOGNIZED_TEXT = "recognized_text"
        const val KEY_RECOGNIZED_BLOCKS = "recognized_blocks"
        const val MSG_KEY_EXTRACTION = 1
        const val MSG_TRANSLATE = 4
    }
}
