package com.motorola.aiservices.controller.shaperecognition.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A line.
 *
 * @property points set of points which draw the line, given in float coordinates.
 */
@Parcelize
data class ShapeRecognitionLine(val points: ArrayList<ShapeRecognitionPoint>): Parcelable {

}
