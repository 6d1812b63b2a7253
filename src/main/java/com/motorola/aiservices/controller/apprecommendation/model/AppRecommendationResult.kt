/*
 * Pairs a list of PackageOccurrences with an integer suggestion type; Parcelize needs
 * PackageOccurrences to be Parcelable too.
 */
package com.motorola.aiservices.controller.apprecommendation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AppRecommendationResult(
    val packages: ArrayList<PackageOccurrences>,
    val typeOfSuggestions: Int
): Parcelable
