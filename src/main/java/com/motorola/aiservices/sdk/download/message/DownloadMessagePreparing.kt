/*
 * Builds the Messages sent to the service to start or cancel a model download, and each one
 * carries a reply Messenger.
 */
package com.motorola.aiservices.sdk.download.message

import android.os.Handler
import android.os.Message
import android.os.Messenger

internal class DownloadMessagePreparing {
    companion object {
        private const val MSG_DOWNLOAD_MODEL = 102
        private const val MSG_CANCEL_DOWNLOAD = 108
    }

    fun prepareDownloadMessage(handler: Handler): Message {
        return Message.obtain(null, MSG_DOWNLOAD_MODEL).apply {
            // Replies from the service come back through this Messenger and run on the given
            // handler.
            replyTo = Messenger(handler)
        }
    }

    fun prepareCancelDownloadMessage(handler: Handler): Message {
        return Message.obtain(null, MSG_CANCEL_DOWNLOAD).apply {
            replyTo = Messenger(handler)
        }
    }
}
