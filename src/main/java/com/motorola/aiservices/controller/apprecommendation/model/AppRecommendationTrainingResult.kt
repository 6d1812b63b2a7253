/*
 * Wraps one boolean, saved, in a Parcelable generated by Parcelize.
 */
package com.motorola.aiservices.controller.apprecommendation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AppRecommendationTrainingResult(
    val saved: Boolean
): Parcelable
