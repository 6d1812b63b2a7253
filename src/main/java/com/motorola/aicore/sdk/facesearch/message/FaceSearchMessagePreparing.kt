/*
 * Builds the outbound face-search Message: the input goes into its data bundle under
 * MSG_INPUT_DATA, and a Messenger wrapping a FaceSearchResponseHandler becomes replyTo, so the
 * reply reaches onResult or onError.
 */
package com.motorola.aicore.sdk.facesearch.message

import android.os.Message
import android.os.Messenger

import androidx.core.os.bundleOf

import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.facesearch.connection.FaceSearchResponseHandler

/**
 * FaceSearchMessagePreparing is responsible for preparing messages to be sent to the FaceSearch service.
 *
 */
class FaceSearchMessagePreparing {
    fun prepareFaceSearchMessage(
        data: InputData?,
        onResult: (OutputData?) -> Unit,
        onError: (Exception?) -> Unit
    ): Message {
        val msg = Message.obtain(null, MSG_FACE_SEARCH)
        // A null input is still stored under the key, with a null value.
        msg.data = bundleOf(MSG_INPUT_DATA to data)
        val replyMessenger = Messenger(
            FaceSearchResponseHandler(
                onResult,
                onError
            )
        )
        // The callbacks can only be reached through this Messenger, so without replyTo neither
        // would run.
        msg.replyTo = replyMessenger
        return msg
    }

    private companion object {
        private const val MSG_INPUT_DATA = "input_data"
        private const val MSG_FACE_SEARCH = 1
    }
}
