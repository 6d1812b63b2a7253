/*
 * Parcelable set of four RectF lists marking sensitive icons, texts, both combined, and per-word
 * bounding boxes.
 */
package com.motorola.aiservices.controller.contentobfuscation.model

import android.graphics.RectF
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SensitiveAreas(
    val sensitiveIcons: List<RectF>,
    val sensitiveTexts: List<RectF>,
    val sensitiveIconsAndTexts: List<RectF>,
    val wordBoundingBoxes: List<RectF>
) : Parcelable
