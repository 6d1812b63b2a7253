package com.motorola.aicore.sdk.download.message

import android.os.Handler
import android.os.Message
import android.os.Messenger

class DownloadMessagePreparing {

    /**
     * Makes a message with the download request code and a Messenger on the given
     * {@code handler} for replying.
     * @return the Message with the what message code and a Messenger with the source handler
     */
    fun prepareDownloadMessage(handler: Handler): Message {
        // Message.obtain reuses a pooled message; the caller must send it rather than keep it.
        val msg = Message.obtain(null, MSG_DOWNLOAD_MODEL).apply {
            // The receiver answers through replyTo, so progress and results arrive on this
            // handler's thread.
            this.replyTo = Messenger(handler)
        }

        return msg
    }

    /**
     * Makes a message with the cancel download request code and a Messenger on the given
     * {@code handler} for replying.
     * @return the Message with the what message code and a Messenger with the source handler
     */
    fun prepareCancelDownloadMessage(handler: Handler): Message {
        val msg = Message.obtain(null, MSG_CANCEL_DOWNLOAD).apply {
            replyTo = Messenger(handler)
        }
        return msg
    }

    companion object {
        /**
         * The receiving service dispatches on these what codes, so both values must match the
         * codes it expects; changing either breaks that request.
         */
        private const val MSG_DOWNLOAD_MODEL = 102
        private const val MSG_CANCEL_DOWNLOAD = 108
    }
}
