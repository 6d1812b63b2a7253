/*
 * Builds the outgoing request for a single activity-recognition inference. prepareHARMessage packs
 * the six sensor axes into a Message and attaches a reply Messenger whose HARResponseHandler
 * routes the service's answer to the caller's callbacks. Nothing is sent here; the Message is only
 * returned.
 */
package com.motorola.aiservices.sdk.har.message

import android.content.Context
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.har.model.HARResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.har.connection.HARResponseHandler
import com.motorola.aiservices.sdk.har.model.Accelerometer
import com.motorola.aiservices.sdk.har.model.Gyroscope

class HARMessagePreparing {

    /**
     * Prepare thw messsage to send to the model
     */
    fun prepareHARMessage(
        accelerometer: Accelerometer?,
        gyroscope: Gyroscope?,
        onResult: (HARResult) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        val msg = Message.obtain(null, MSG_HAR)

        // A null accelerometer or gyroscope still leaves its three keys in the Bundle, each with a
        // null value, so the receiver sees all six keys every time.
        val bundle = bundleOf(
            ACCELEROMETER_X_KEY to accelerometer?.x,
            ACCELEROMETER_Y_KEY to accelerometer?.y,
            ACCELEROMETER_Z_KEY to accelerometer?.z,
            GYROSCOPE_X_KEY to gyroscope?.x,
            GYROSCOPE_Y_KEY to gyroscope?.y,
            GYROSCOPE_Z_KEY to gyroscope?.z
        )
        msg.data = bundle

        val handler = HARResponseHandler(
            onResult = onResult,
            onError = onError,
            context = context
        ) // The handler is who receives response from the server

        // A fresh handler per message ties each reply to this call's onResult and onError.
        msg.replyTo = Messenger(handler)

        return msg
    }

    private companion object {
        private const val MSG_HAR = 1
        private const val ACCELEROMETER_X_KEY = "accelerometer_x_key"
        private const val ACCELEROMETER_Y_KEY = "accelerometer_y_key"
        private const val ACCELEROMETER_Z_KEY = "accelerometer_z_key"
        private const val GYROSCOPE_X_KEY = "gyroscope_x_key"
        private const val GYROSCOPE_Y_KEY = "gyroscope_y_key"
        private const val GYROSCOPE_Z_KEY = "gyroscope_z_key"
    }
}
