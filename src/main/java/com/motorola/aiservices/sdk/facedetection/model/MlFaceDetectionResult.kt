/*
 * Holds the faces returned by detection; the list may be null.
 */
package com.motorola.aiservices.sdk.facedetection.model

import com.motorola.aiservices.controller.mlfacedetection.model.MlFace

data class MlFaceDetectionResult(
    val faces: List<MlFace>?,
)
