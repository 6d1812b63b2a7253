package com.motorola.aiservices.sdk.mediapipesegmenter.message

import android.content.Context
import android.graphics.Rect
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.mediapipesegmenter.model.MediaPipeSegmenterParams
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.mediapipesegmenter.connection.MediaPipeSegmenterResponseHandler

/**
 * Helper class to prepare message to be sent to the
 * segmenter service.
 */
internal class MediaPipeSegmenterMessagePreparing {

    private companion object {

        /**
         * Key to be used in the bundle that will be sent in the message to the service.
         */
        private const val CONTENT_KEY = "bitmap"

        /**
         * Message identifier to segment image by bitmap.
         */
        private const val MSG_MEDIA_PIPE_SEGMENTER = 1
    }

    /**
     * @param imageSegmenterParams object containing the image to be segmented.
     * @param onResult callback to be called when the segmentation is completed for the input.
     * The callback provides the bounding rectangle.
     * @param onError callback to be called when an error occurs.
     * @param context context to be used for the service connection
     * @return the message to the service.
     */
    fun prepareMediaPipeMessage(
        imageSegmenterParams: MediaPipeSegmenterParams?,
        onResult: (Rect) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        // The what code 1 selects segmentation by bitmap on the service side.
        val message = Message.obtain(null, MSG_MEDIA_PIPE_SEGMENTER)
        // The params object may be null and is stored under the "bitmap" key as is.
        message.data = bundleOf(
            Pair(
                CONTENT_KEY,
                imageSegmenterParams
            )
        )
        // replyTo carries a new handler for each message, so every request routes its reply to its
        // own onResult and onError.
        message.replyTo = Messenger(
            MediaPipeSegmenterResponseHandler(
                onResult,
                onError,
                context
            )
        )
        return message
    }
}
