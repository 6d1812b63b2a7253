package com.motorola.aicore.sdk.rewritetext.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

/**
 * A Handler to handle responses from the AI Core Service. Uses the [android.os.Message]'s
 * "replyTo" [android.os.Messenger], set from the corresponding prepare function.
 * @usage Set as a message's replyTo, to receive a response.
 *   E.g. msg.replyTo = Messenger(RewriteTextResponseHandler(onResult, onError))
 */
class RewriteTextResponseHandler(
    private val onResult: (OutputData?) -> Unit,
    private val onError: (Exception) -> Unit
) : ModelHandler() {
    override fun onErrorReceived(e: Exception) {
        onError(e)
    }

    override fun onMessageSuccess(data: Bundle) {
        // Replace class loader during bundle extraction
        data.classLoader = RewriteTextResponseHandler::class.java.classLoader
        // A missing or unreadable entry yields null, which is passed on to onResult rather than
        // treated as an error.
        return data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java).let(onResult)
    }

    companion object {
        /**
         * Must match the key the service uses when it writes the reply bundle.
         */
        private const val KEY_OUTPUT_DATA = "output_data"
    }
}
