package com.motorola.aiservices.controller.contentobfuscation.model

import android.graphics.Bitmap
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Every field is nullable, so a result may carry any subset of bitmap, classification,
 * pre-detection and areas.
 */
@Parcelize
data class ContentObfuscationResult(
    val bitmap: Bitmap?,
    val networkClassification: SocialNetworkClassification?,
    val networkPreDetection: SocialNetworkPreDetection?,
    val senstiveAreas: SensitiveAreas?
) : Parcelable
