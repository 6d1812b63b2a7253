/*
 * Parcelable sketch request input holding a bitmap and a binarize flag, with parceling generated
 * by Parcelize.
 */
package com.motorola.aiservices.controller.sketch.model

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SketchParams(
    val bmp: Bitmap,
    val binarize: Boolean
) : Parcelable
