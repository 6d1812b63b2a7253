/*
 * Wraps a list of floats as a Parcelable value, with Parcelize generating the parcel code.
 */
package com.motorola.aiservices.controller.handwritingmath.model.segment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class HandwritingMathSegment(val floatList: List<Float>) : Parcelable
