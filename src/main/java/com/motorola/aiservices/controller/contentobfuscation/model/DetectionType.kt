/*
 * Parcelable enum that maps integer ids to detection kinds, with Unknown as the fallback.
 */
package com.motorola.aiservices.controller.contentobfuscation.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
enum class DetectionType(val socialNetId: Int) : Parcelable {

    Unknown(-1),
    Photo(0),
    Name(1),
    Subhead(2);

    companion object {
        fun fromDetectionType(integer: Int?): DetectionType {
            // A null or unmatched id yields Unknown, so -3 or null both return Unknown.
            return entries.firstOrNull { integer != null && it.socialNetId == integer } ?: Unknown
        }
    }
}
