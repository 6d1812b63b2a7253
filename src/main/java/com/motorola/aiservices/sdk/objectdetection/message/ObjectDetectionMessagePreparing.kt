/*
 * Builds the Message that asks the service for object detection. The bitmap goes in the data
 * Bundle under CONTENT_KEY, and replyTo carries a Messenger around a new
 * ObjectDetectionResponseHandler, so the service's answer comes back to this request's own
 * onResult and onError lambdas.
 */
package com.motorola.aiservices.sdk.objectdetection.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.objectdetection.connection.ObjectDetectionResponseHandler
import androidx.core.os.bundleOf

class ObjectDetectionMessagePreparing {

    private companion object {
        private const val MSG_OBJECT_DETECTION = 1
        private const val CONTENT_KEY = "content"
    }

    fun prepareObjectDetectionMessage(
        bitmap: Bitmap?,
        onResult: (Any?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        return Message.obtain(null, MSG_OBJECT_DETECTION).also {
            // A null bitmap is still stored under CONTENT_KEY, as a null entry.
            it.data = bundleOf(CONTENT_KEY to bitmap)
            it.replyTo = Messenger(
                ObjectDetectionResponseHandler(
                    onResult,
                    onError,
                    context
                )
            )
        }
    }
}
