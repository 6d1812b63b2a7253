/*
 * Wraps a list of Rect values in a Parcelable, with parceling code generated by Parcelize.
 */
package com.motorola.aiservices.controller.objectdetection.model

import android.graphics.Rect
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ObjectDetectionResult(val result: List<Rect>) : Parcelable
