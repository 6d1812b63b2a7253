package com.motorola.aicore.apibridge.dataV1

import android.os.Parcel
import android.os.Parcelable

/**
 * Base of the data exchanged with the AI core service. A subclass writes its fields in
 * [serialize] and reads them back, in the same order, in [deserialize], which runs when the
 * object is built from a parcel. [serializeNullPayload] writes the same layout with an empty
 * payload.
 */
abstract class LargeParcelableBase(parcel: Parcel?) : Parcelable {

    init {
        // A null parcel leaves the object empty. This runs before the subclass's own property
        // initializers, which then overwrite anything deserialize set in them.
        if (parcel != null) {
            deserialize(parcel)
        }
    }

    abstract fun serialize(dest: Parcel, flags: Int)

    abstract fun serializeNullPayload(dest: Parcel)

    abstract fun deserialize(src: Parcel)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        serialize(dest, flags)
    }
}
