/*
 * Builds the request message for the face detection service. The bitmap goes into the message's
 * data bundle under the image key. The reply messenger wraps a response handler that passes the
 * service's replies to the given result and error callbacks.
 */
package com.motorola.aiservices.sdk.facedetection.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.facedetection.connection.FaceDetectionResponseHandler
import com.motorola.aiservices.sdk.facedetection.model.MlFaceDetectionResult

class FaceDetectionMessagePreparing {

    private companion object {
        private const val MSG_RECOGNIZE = 1
        private const val IMAGE_KEY = "image"
    }

    fun prepareMessage(
        param: Bitmap,
        onResult: (MlFaceDetectionResult) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val message = Message.obtain(null, MSG_RECOGNIZE)
        message.data = bundleOf(IMAGE_KEY to param)
        // A new handler and messenger are made on each call, so a request's reply reaches only the
        // callbacks passed with that request.
        message.replyTo = Messenger(FaceDetectionResponseHandler(onResult, onError, context))
        return message
    }

}
