package com.motorola.aiservices.controller.mlfacedetection.model

import android.graphics.Rect
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data wrapper around a detected face
 */
@Parcelize
data class MlFace(
    val boundingBox: Rect?
): Parcelable
