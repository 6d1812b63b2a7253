package com.motorola.aiservices.controller.fashionstyletransfer.model

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Fashion style transfer result.
 *
 * @property matList The MAT list.
 * @property mat The MAT image.
 * @property colorList The color list.
 */
@Parcelize
data class FashionStyleTransferResult(
    val matList: List<Bitmap>?,
    val mat: Bitmap?,
    val colorList: List<Int>?
): Parcelable
