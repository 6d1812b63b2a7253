package com.motorola.aiservices.sdk.segmentation.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.segmentation.model.SegmentationUseCase
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.segmentation.connection.SegmentationResponseHandler

/**
 * A class responsible for preparing messages for segmentation tasks
 * Builds a [Message] containing the bitmap for segmentation.
 *
 */
internal class SegmentationMessagePreparing {

    /**
     * Prepares a segmentation message to be sent to the service.
     * The message will contain the data in the form of a Bitmap
     *
     * @param useCase The type of segmentation use case, indicating the specific segmentation operation.
     * @param content The [Bitmap] to which the segmentation task will be applied.
     * @param onResult A lambda function that processes the successful segmentation [Bitmap] result.
     * @param onError A lambda function that processes any errors during segmentation.
     *
     * @return A [Message] object with the content loaded in its data.
     */
    fun prepareSegmentationMessage(
        useCase: SegmentationUseCase,
        content: Bitmap?,
        onResult: (Bitmap?) -> Unit,
        onError: (ErrorInfo) -> Unit,
        context: Context
    ): Message {
        // The use case's what code tells the service which segmentation to run.
        val message = Message.obtain(null, useCase.what)

        // A null content still produces the key, so the service sees an explicit null image.
        val dataBundle = bundleOf(CONTENT_IMAGE_KEY to content)

        message.data = dataBundle

        // The service answers through replyTo; without it no result or error can come back. A
        // fresh handler per message binds that reply to this request's lambdas.
        message.replyTo =
            Messenger(SegmentationResponseHandler(onResult, onError, context))

        return message
    }

    private companion object {
        /**
         * Must match the key the service reads the input image from.
         */
        private const val CONTENT_IMAGE_KEY = "image"
    }
}
