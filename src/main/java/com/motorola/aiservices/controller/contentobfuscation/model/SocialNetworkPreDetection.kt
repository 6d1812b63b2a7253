/*
 * Parcelable pre-detection result: a found flag plus the detection list, both set independently by
 * whoever builds it.
 */
package com.motorola.aiservices.controller.contentobfuscation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SocialNetworkPreDetection(
    val boundingBoxesFound: Boolean,
    val yoloDetections: List<YoloDetection>,
) : Parcelable
