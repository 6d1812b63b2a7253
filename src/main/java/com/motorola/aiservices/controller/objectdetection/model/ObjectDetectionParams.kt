/*
 * Holds one non-null bitmap in a Parcelable, with parceling code generated by Parcelize.
 */
package com.motorola.aiservices.controller.objectdetection.model

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ObjectDetectionParams(
    val bmp: Bitmap
): Parcelable
