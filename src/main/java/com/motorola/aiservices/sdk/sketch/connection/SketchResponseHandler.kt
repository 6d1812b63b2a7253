package com.motorola.aiservices.sdk.sketch.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.sketch.model.SketchResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * Response handler for sketch requests.
 *
 * Handles [SketchResult] and [ErrorInfo] responses.
 */
internal class SketchResponseHandler(
    private val onResult: (SketchResult?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context,
) : ModelHandler(context) {
    override fun onMessageSuccess(data: Bundle) {
        // Use this class's loader so the SketchResult can be unparcelled
        data.classLoader = SketchResponseHandler::class.java.classLoader
        // A missing or differently-typed entry under this key yields null, which is passed on to
        // onResult as is.
        val sketchResult =
            data.getParcelable<SketchResult>(RESULT_KEY)
        onResult(sketchResult)
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }

    private companion object {
        /**
         * Must match the key the service uses when it puts the result into the reply bundle.
         */
        const val RESULT_KEY = "result"
    }
}
