/*
 * Parcelable app entry: package, class, owning user handle and a double score.
 */
package com.motorola.aiservices.controller.appusage.model

import android.os.Parcelable
import android.os.UserHandle

import kotlinx.parcelize.Parcelize

@Parcelize
data class PredictedApp(
    val packageName: String,
    val className: String,
    val userHandle: UserHandle,
    val score: Double
) : Parcelable
