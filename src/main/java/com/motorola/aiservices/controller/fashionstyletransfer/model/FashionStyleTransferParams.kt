package com.motorola.aiservices.controller.fashionstyletransfer.model

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Fashion style transfer params.
 *
 * @property image The input image.
 * @property mat The MAT image.
 * @property colorList The color list.
 */
@Parcelize
data class FashionStyleTransferParams(
    val image: Bitmap?,
    val mat: Bitmap?,
    val colorList: List<Int>?
): Parcelable
