/*
 * Bundles two bitmaps, a mask and a masked object, into one Parcelable value generated by
 * Parcelize.
 */
package com.motorola.aiservices.controller.objectextraction.model

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ObjectExtractionResult(
    val maskBitmap: Bitmap,
    val maskedObjectBitmap: Bitmap
) : Parcelable
