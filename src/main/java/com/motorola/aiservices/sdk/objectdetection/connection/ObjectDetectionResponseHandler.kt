/*
 * Turns the service's reply to an object detection request into calls on two caller lambdas.
 * Errors pass straight to onError. A successful Bundle is unpacked, and only the inner result of
 * its ObjectDetectionResult reaches onResult.
 */
package com.motorola.aiservices.sdk.objectdetection.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.controller.objectdetection.model.ObjectDetectionResult
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.handler.ModelHandler

class ObjectDetectionResponseHandler(
    private val onResult: (Any?) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context
) : ModelHandler(context) {

    companion object {
        private const val RESULT_KEY = "result"
    }

    override fun onErrorReceived(info: ErrorInfo) {
        onError.invoke(info)
    }

    override fun onMessageSuccess(data: Bundle) {
        // Without this class loader, getParcelable could not rebuild ObjectDetectionResult. A
        // missing RESULT_KEY entry yields null.
        data.classLoader = ObjectDetectionResponseHandler::class.java.classLoader
        val modelResult: ObjectDetectionResult? = data.getParcelable(RESULT_KEY)
        onResult.invoke(modelResult?.result)
    }
}
