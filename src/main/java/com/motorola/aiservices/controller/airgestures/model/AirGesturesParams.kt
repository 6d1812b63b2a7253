/*
 * Wraps one list of integers in a Parcelable generated by Parcelize.
 */
package com.motorola.aiservices.controller.airgestures.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AirGesturesParams(
    val params: List<Int>
): Parcelable
