/*
 * Holds a bitmap and a binarize flag as one Parcelable value, so both can be written into a Parcel
 * together.
 */
package com.motorola.aiservices.controller.objectextraction.model

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ObjectExtractionParams(
    val bmp: Bitmap,
    val binarize: Boolean
) : Parcelable
