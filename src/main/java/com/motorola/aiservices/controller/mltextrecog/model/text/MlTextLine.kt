package com.motorola.aiservices.controller.mltextrecog.model.text

import android.graphics.Point
import android.graphics.Rect
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Data wrapper around a recognized text line
 */
@Parcelize
data class MlTextLine(
    val text: String?,
    val boundingBox: Rect?,
    val cornerPoints: ArrayList<Point>?,
): Parcelable
