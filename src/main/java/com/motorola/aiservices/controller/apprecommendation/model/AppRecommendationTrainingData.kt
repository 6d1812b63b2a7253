/*
 * Records one app-usage sample as mutable fields: timestamp, package name and calendar parts. When
 * omitted, bluetooth and headset default to 0 and battery to 100.
 */
package com.motorola.aiservices.controller.apprecommendation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AppRecommendationTrainingData(
    var timeStamp: Long,
    var packageName: String,
    var day: Int,
    var period: Int,
    var hour: Int,
    var year: Int,
    var month: Int,
    var date: Int,
    var bluetooth: Int = 0,
    var headset: Int = 0,
    var battery: Int = 100
): Parcelable
