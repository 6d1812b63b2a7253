/*
 * Parcelable pairing of a package name with a float occurrences value.
 */
package com.motorola.aiservices.controller.apprecommendation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class PackageOccurrences(
    val packageName: String,
    val occurrences: Float
) : Parcelable
