/*
 * Routes replies to an image-caption request: OutputData from a successful reply goes to onResult,
 * and a reported exception goes to onError.
 */
package com.motorola.aicore.sdk.imagecaption.connection

import android.os.Bundle
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.handler.ModelHandler

class ImageCaptionResponseHandler(
    private val onResult: Function1<OutputData?, Unit>,
    private val onError: Function1<Exception?, Unit>
) : ModelHandler() {

    override fun onMessageSuccess(data: Bundle) {
        // Set first so the Bundle can find the OutputData class when unparceling.
        data.classLoader = ImageCaptionResponseHandler::class.java.classLoader
        // A missing entry yields null, which is still passed on to onResult.
        val outputData = data.getParcelable(KEY_OUTPUT_DATA, OutputData::class.java) as OutputData?
        onResult.invoke(
            outputData
        )
    }

    override fun onErrorReceived(exception: Exception) {
        onError.invoke(exception)
    }

    companion object {
        private const val KEY_OUTPUT_DATA = "output_data"
    }
}
