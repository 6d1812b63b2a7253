package com.motorola.aiservices.sdk.contentobfuscation.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.contentobfuscation.model.ContentObfuscationResult
import com.motorola.aiservices.controller.contentobfuscation.model.SocialNetworkPreDetection
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class PreDetectionResponseHandler(
    private val onResult: (SocialNetworkPreDetection?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {
    companion object {
        private const val RESULT_KEY = "result"
    }

    override fun onMessageSuccess(data: Bundle) {
        data.classLoader = PreDetectionResponseHandler::class.java.classLoader
        val result: ContentObfuscationResult? = data.getParcelable(RESULT_KEY)

        // onResult gets null when the entry is absent or has no networkPreDetection; otherwise
        // boundingBoxesFound and yoloDetections are copied.
        onResult(
            result?.networkPreDetection?.let { networkPredetection ->
                SocialNetworkPreDetection(
                    boundingBoxesFound = networkPredetection.boundingBoxesFound,
                    yoloDetections = networkPredetection.yoloDetections
                )
            }
        )
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError(info)
    }
}
