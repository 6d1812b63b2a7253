package com.motorola.aiservices.sdk.fashionstyletransfer.connection

import android.content.Context
import android.os.Bundle

import com.motorola.aiservices.controller.fashionstyletransfer.model.FashionStyleTransferResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

/**
 * This class handles the response from the Fashion Style Transfer AI component.
 * @property onResult the function to call when a result is received
 * @property onError the function to call when an error occurs
 */
class FashionStyleTransferResponseHandler(
    private val onResult: (FashionStyleTransferResult?) -> Unit,
    private val onError: (ErrorInfo) -> Unit,
    context: Context
) : ModelHandler(context) {

    companion object {
        /**
         * Must match the key the service writes the result under.
         */
        private const val RESULT_KEY = "result"
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError.invoke(info)
    }

    override fun onMessageSuccess(data: Bundle) {
        // The bundle comes from another process, so its class loader must be set before
        // unparceling or FashionStyleTransferResult cannot be resolved.
        data.classLoader = FashionStyleTransferResponseHandler::class.java.classLoader
        // Yields null when the key is absent, and that null is passed straight to onResult.
        val result = data.getParcelable<FashionStyleTransferResult>(RESULT_KEY)
        onResult.invoke(result)
    }
}
