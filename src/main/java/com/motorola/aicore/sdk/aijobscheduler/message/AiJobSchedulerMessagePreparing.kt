/*
 * Builds the request Message for the job-scheduler service, with the input placed in its data
 * bundle and a reply messenger that routes the service's answer to the caller's callbacks.
 */
package com.motorola.aicore.sdk.aijobscheduler.message

import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.aijobscheduler.connection.AiJobSchedulerResponseHandler

class AiJobSchedulerMessagePreparing {

    fun prepareAiJobSchedulerMessage(
        data: InputData?,
        onResult: (OutputData?) -> Unit,
        onError: (Exception?) -> Unit
    ): Message {
        // Message.obtain takes a message from the pool, and this what code marks it as a
        // job-scheduler request.
        val message = Message.obtain(null, MSG_AI_JOB_SCHEDULER)
        // A null input is stored as a null value under this key.
        message.setData(bundleOf(Pair(MSG_INPUT_DATA, data)))

        // The service replies to this messenger with the result or an error
        val responseHandler = AiJobSchedulerResponseHandler(onResult, onError)
        message.replyTo = Messenger(responseHandler)
        return message
    }

    private companion object {
        private const val MSG_AI_JOB_SCHEDULER = 1
        private const val MSG_INPUT_DATA = "input_data"
    }
}
