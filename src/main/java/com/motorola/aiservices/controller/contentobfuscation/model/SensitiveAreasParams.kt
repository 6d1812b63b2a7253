/*
 * Groups a bitmap with its social network classification and pre-detection result into one value;
 * unlike the other three models, this one is not Parcelable.
 */
package com.motorola.aiservices.controller.contentobfuscation.model

import android.graphics.Bitmap

data class SensitiveAreasParams(
    val bitmap: Bitmap,
    val classification: SocialNetworkClassification,
    val preDetection: SocialNetworkPreDetection,
)
