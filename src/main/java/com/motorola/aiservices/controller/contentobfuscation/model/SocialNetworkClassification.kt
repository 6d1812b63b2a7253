/*
 * Parcelable value saying whether a named social network is supported; @Parcelize generates its
 * parceling code.
 */
package com.motorola.aiservices.controller.contentobfuscation.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SocialNetworkClassification(
    val isSupported: Boolean,
    val socialNetworkName: String,
) : Parcelable
