/*
 * Holds an image, its rotation and recognition language for one request.
 */
package com.motorola.aiservices.sdk.textrecognition.model

import android.graphics.Bitmap

 data class TextRecognitionParams(
    val image: Bitmap,
    val rotation: Int,
    val language: TextRecognitionLanguage
)
