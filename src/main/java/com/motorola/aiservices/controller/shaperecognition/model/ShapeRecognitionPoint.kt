package com.motorola.aiservices.controller.shaperecognition.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A point.
 *
 * @property x X coordinate.
 * @property y Y coordinate.
 */
@Parcelize
data class ShapeRecognitionPoint(
    val x: Float,
    val y: Float
): Parcelable {

}
