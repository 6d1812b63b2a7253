/*
 * Holds one saved place (coordinates, id, optional label and address, a type code, and whether the
 * user added it) and passes it around as a Parcelable.
 */
package com.motorola.aiservices.contextengine.common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlacesObject(
    val latitude: Double,
    val longitude: Double,
    val locationId: Int,
    val label: String?,
    val address: String?,
    val locationType: Int,
    val addedByUser: Boolean,
) : Parcelable {
    /**
     * Label Home at 1.5, 2.0 with id 3 gives "Home(1.5,2.0): ID :3"; a null label prints as null.
     */
    override fun toString(): String {
        return "$label($latitude,$longitude): ${"ID :$locationId"}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlacesObject) return false

        // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false
        if (locationId != other.locationId) return false
        if (label != other.label) return false
        if (address != other.address) return false
        if (locationType != other.locationType) return false
        if (addedByUser != other.addedByUser) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        result = 31 * result + locationId
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        result = 31 * result + locationType
        result = 31 * result + if (addedByUser) 1 else 0
        return result
    }

    override fun describeContents() = 0
}
