/*
 * Builds the request Message for object detection, with the input in its Bundle under input_data
 * and a replyTo Messenger wrapping ObjectDetectionResponseHandler, so the service's answer reaches
 * the given callbacks.
 */
package com.motorola.aicore.sdk.objectdetection.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.objectdetection.connection.ObjectDetectionResponseHandler

class ObjectDetectionMessagePreparing {
    fun prepareObjectDetectionMessage(
        data: InputData?,
        onResult: (OutputData?) -> Unit,
        onError: ((Exception?) -> Unit)
    ): Message {
        return Message.obtain(null, MSG_ObjectDetection).apply {
            this.data = bundleOf(
                MSG_INPUT_DATA to data,
            )
            // Each call makes its own handler and Messenger, tying the reply to this request's
            // callbacks.
            replyTo = Messenger(ObjectDetectionResponseHandler(onResult, onError))
        }
    }

    private companion object {
        private const val MSG_INPUT_DATA = "input_data"
        private const val MSG_ObjectDetection: Int = 1
    }
}
