package com.motorola.aiservices.sdk.styletransferalt.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.styletransferalt.model.StyleTransferAltUseCase
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.styletransfer.connection.StyleTransferResponseHandler

/**
 * Prepares messages for the style transfer alt service.
 */
internal class StyleTransferAltMessagePreparing {

    /**
     * Prepares a [Message] for style transfer requests.
     *
     * @param useCase The style transfer use case.
     * @param contentImage The content image bitmap.
     * @param definitionType The style definition type.
     * @param onResult Callback to be invoked with the stylized [Bitmap] result.
     * @param onError Callback to be invoked with an [ErrorInfo] object if an error occurs.
     * @param context The service context.
     * @return The prepared [Message] object, ready to be sent to the service.
     */
    fun prepareStyleTransferMessage(
        useCase: StyleTransferAltUseCase,
        contentImage: Bitmap?,
        definitionType: Int,
        onResult: (Bitmap?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        // useCase.what selects the operation on the service side; the target Handler is null
        // because the message is sent through a Messenger, not dispatched locally.
        val message = Message.obtain(null, useCase.what)
        message.data = bundleOf(
            CONTENT_IMAGE_KEY to contentImage,
            DEFINITION_TYPE_KEY to definitionType
        )
        // Replies arrive through this Messenger, so the handler built here decides which callbacks
        // fire; it is a StyleTransferResponseHandler, not the alt handler.
        message.replyTo = Messenger(StyleTransferResponseHandler(onResult, onError, context))
        return message
    }

    /**
     * These keys must match the names the service reads from the request Bundle; a null
     * contentImage is still put under CONTENT_IMAGE_KEY.
     */
    private companion object {
        /**
         * Key for the content image in the message data bundle.
         */
        const val CONTENT_IMAGE_KEY = "content_image"

        /**
         * Key for the style definition type in the message data bundle.
         */
        const val DEFINITION_TYPE_KEY = "definition_type"
    }
}
