package com.motorola.aiservices.sdk.sketch.message

import android.content.Context
import android.os.Message
import android.os.Messenger
import androidx.core.os.bundleOf
import com.motorola.aiservices.controller.sketch.model.SketchParams
import com.motorola.aiservices.controller.sketch.model.SketchResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.sketch.connection.SketchResponseHandler

/**
 * Prepares IPC messages for sketch requests.
 */
internal class SketchMessagePreparing {
    /**
     * Prepares a [Message] carrying a sketch request.
     *
     * @param params The [SketchParams] containing request configuration
     * @param onResult Callback invoked with the result
     * @param onError Callback invoked on error
     * @param context The context used for the handler
     */
    fun prepareSketchMessage(
        params: SketchParams?,
        onResult: (SketchResult?) -> Unit,
        onError: (ErrorInfo?) -> Unit,
        context: Context,
    ): Message =
        Message.obtain(null, MSG_SKETCH).apply {
            // The params travel under CONTENT_KEY, and a null params is still put into the bundle.
            data = bundleOf(CONTENT_KEY to params)
            // Replies come back through this messenger, so each request gets its own handler bound
            // to these callbacks.
            replyTo = Messenger(SketchResponseHandler(onResult, onError, context))
        }

    private companion object {
        const val CONTENT_KEY = "content"
        /**
         * The service dispatches on this what code; changing it sends the request down another
         * path.
         */
        const val MSG_SKETCH = 1
    }
}
