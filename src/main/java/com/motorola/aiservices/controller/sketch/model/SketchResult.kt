/*
 * Parcelable sketch output pairing a mask bitmap with a masked-object bitmap, with parceling
 * generated by Parcelize.
 */
package com.motorola.aiservices.controller.sketch.model

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SketchResult(
    val maskBitmap: Bitmap,
    val maskedObjectBitmap: Bitmap
) : Parcelable {
}
