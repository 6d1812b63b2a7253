/*
 * Builds the request Message for a full-image style transfer by packing both bitmaps under fixed
 * keys and attaching a reply Messenger, so the receiving service can answer through a
 * StyleTransferResponseHandler that holds this call's onResult and onError.
 */
package com.motorola.aiservices.sdk.styletransfer.message

import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.styletransfer.connection.StyleTransferResponseHandler

internal class StyleTransferMessagePreparing {

    fun prepareStyleTransferMessage(
        contentImage: Bitmap?,
        referenceImage: Bitmap?,
        onResult: (Bitmap?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message =
        Message.obtain(
            /* h = */ null,
            /* what = */ STYLE_MSG_FULL_IMAGE
        ).apply {
            // Both keys are always written, even when a bitmap is null.
            data = bundleOf(
                REF_IMAGE_KEY to referenceImage,
                CONTENT_IMAGE_KEY to contentImage
            )
            // Each message gets its own handler, so replies reach the callbacks passed with that
            // request.
            replyTo = Messenger(
                /* target = */ StyleTransferResponseHandler(
                    onResult = onResult,
                    onError = onError,
                    context = context
                )
            )
        }

    private companion object {
        private const val STYLE_MSG_FULL_IMAGE = 1
        private const val REF_IMAGE_KEY = "reference_image"
        private const val CONTENT_IMAGE_KEY = "content_image"
    }
}
