/*
 * Bundles one bitmap with a target output width and height and four boolean options; it is a plain
 * data class, not Parcelable.
 */
package com.motorola.aiservices.controller.aicropping.model

import android.graphics.Bitmap

data class AiCroppingParams(
    val bmp: Bitmap,
    val outputWidth: Int,
    val outputHeight: Int,
    val singlePage: Boolean,
    val resize: Boolean,
    val coordinatesAsMargin: Boolean,
    val returnAllBbs: Boolean,
)
