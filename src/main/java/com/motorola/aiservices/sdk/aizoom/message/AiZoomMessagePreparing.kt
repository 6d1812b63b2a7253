/*
 * Builds the request message for an AI Zoom call. The bitmap, the calling process's uid and the
 * frame count go into the message data. replyTo carries a Messenger around an
 * AiZoomResponseHandler, so the service's reply ends up in onResult or onError.
 */
package com.motorola.aiservices.sdk.aizoom.message

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.os.Messenger
import android.os.Process

import androidx.core.os.bundleOf

import com.motorola.aiservices.sdk.aizoom.connection.AiZoomResponseHandler
import com.motorola.aiservices.sdk.aizoom.data.AiZoomArtifactRisk
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo

internal class AiZoomMessagePreparing {

    fun prepareMessage(
        image: Bitmap,
        framesNumber: Int,
        onResult: (ArrayList<Uri>, AiZoomArtifactRisk) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context
    ): Message {
        // The message has no target handler, because it is sent through a Messenger;
        // MSG_APPLY_ZOOM becomes its what code.
        val msg = Message.obtain(null, MSG_APPLY_ZOOM)

        val bundle = bundleOf(
            IMAGE_PARAM to image,
            CLIENT_UID_PARAM to Process.myUid(),
            FRAMES_PARAM to framesNumber
        )
        msg.data = bundle

        val handler = AiZoomResponseHandler(onResult, onError, context)
        msg.replyTo = Messenger(handler)
        return msg
    }

    companion object {
        internal const val MSG_APPLY_ZOOM = 1
        const val IMAGE_PARAM = "image"
        const val CLIENT_UID_PARAM = "client_uid"
        private const val FRAMES_PARAM = "frames_number"
    }
}
