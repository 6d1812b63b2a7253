package com.motorola.aiservices.sdk.objectextraction.message

import android.content.Context
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.objectextraction.model.ObjectExtractionParams
import com.motorola.aiservices.controller.objectextraction.model.ObjectExtractionResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.objectextraction.connection.ObjectExtractionResponseHandler

class ObjectExtractionMessagePreparing {

    companion object {
        private const val MSG_OBJECT_EXTRACTION = 1
        private const val CONTENT_KEY = "content"
    }

    /**
     * Prepares a Message to start extracting objects from image.
     * @param params The content containing the necessary request parameters to be extracting objects from image
     * @param onResult Callback to be invoked with the result
     * @param onError Callback to be invoked on error
     * @param context Context passed to the response handler
     */
    fun prepareObjectExtractionMessage(
        params: ObjectExtractionParams?,
        onResult: (ObjectExtractionResult?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        // A null target leaves the message unbound to any local handler, so it is only delivered
        // when sent through a Messenger to the service.
        val message = Message.obtain(null, MSG_OBJECT_EXTRACTION)
        // The params travel under CONTENT_KEY and may be null.
        val data = bundleOf(
            CONTENT_KEY to params
        )
        message.data = data

        val responseHandler = ObjectExtractionResponseHandler(onResult, onError, context)
        // The service answers through replyTo, so this Messenger must wrap the handler that calls
        // onResult or onError; without it the reply has nowhere to go.
        message.replyTo = Messenger(responseHandler)

        return message
    }
}
