/*
 * Reads the face list from a successful service reply, wraps it in an MlFaceDetectionResult for
 * onResult, and passes service errors straight to onError.
 */
package com.motorola.aiservices.sdk.facedetection.connection

import android.content.Context
import android.os.Bundle
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.facedetection.model.FaceDetectionResult
import com.motorola.aiservices.sdk.facedetection.model.MlFaceDetectionResult
import com.motorola.aiservices.sdk.handler.ModelHandler

internal class FaceDetectionResponseHandler(
    private val onResult: (MlFaceDetectionResult) -> Unit,
    private val onError: (ErrorInfo?) -> Unit,
    context: Context,
) : ModelHandler(context = context) {

    override fun onMessageSuccess(data: Bundle) {
        // The bundle needs this class's loader before reading parcelables, or unmarshalling
        // FaceDetectionResult items can fail with a ClassNotFoundException.
        data.classLoader = FaceDetectionResponseHandler::class.java.classLoader
        // This returns null when the key is absent, and that null is wrapped unchanged, so
        // MlFaceDetectionResult may be built with null.
        val detectionResult = data.getParcelableArrayList<FaceDetectionResult>(
            KEY_RECOGNITION_RESULT
        )

        onResult.invoke(MlFaceDetectionResult(detectionResult))
    }

    override fun onErrorReceived(errorInfo: ErrorInfo) {
        onError.invoke(errorInfo)
    }

    companion object {
        private const val KEY_RECOGNITION_RESULT = "recognized_faces"
    }
}
