/*
 * Parcelable detection pairing a RectF bounding box with its DetectionType; RectF is itself
 * Parcelable, so @Parcelize can write it.
 */
package com.motorola.aiservices.controller.contentobfuscation.model

import android.graphics.RectF
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class YoloDetection(
    val boundingBox: RectF,
    val detectionType: DetectionType,
) : Parcelable
