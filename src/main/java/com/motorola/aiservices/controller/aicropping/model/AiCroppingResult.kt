/*
 * Holds four integer edges, left, top, right and bottom, made Parcelable by the Parcelize plugin.
 */
package com.motorola.aiservices.controller.aicropping.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AiCroppingResult (
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom:Int
): Parcelable
