package com.motorola.aicore.apibridge.dataV1

import android.os.Parcel
import android.os.Parcelable

/**
 * Model output data.
 */
data class OutputData(
    /**
     * Identifier linking related InputData and OutputData instances.
     */
    val jobId: Long,

    /** This prop contains the resulting output (status) of the processing task requested. */
    val status: String,

    /** Resulting content. */
    val data: DataContainer? = null,

    /**
     * Source parcel handed to LargeParcelableBase for deserialization, if any.
     */
    private val parcel: Parcel? = null

) : LargeParcelableBase(parcel) {
    private var lastDeserializedOutputData: OutputData? = null

    override fun serialize(parcel: Parcel, flags: Int) {
        parcel.writeLong(jobId)
        parcel.writeString(status)
        parcel.writeParcelable(data, flags)
    }

    override fun serializeNullPayload(dest: Parcel) {
        // Mirrors serialize's layout with NEW_JOB_ID, an empty status and a null container.
        dest.writeLong(InputData.NEW_JOB_ID)
        dest.writeString("")
        dest.writeParcelable(null, 0)
    }

    override fun deserialize(src: Parcel) {
        // Field order must match serialize: jobId, status, then data. A null status becomes an
        // empty string.
        lastDeserializedOutputData = OutputData(
            src.readLong(),
            src.readString() ?: "",
            @Suppress("DEPRECATION")
            src.readParcelable(DataContainer::class.java.classLoader)
        )
    }

    companion object CREATOR : Parcelable.Creator<OutputData> {
        override fun createFromParcel(parcel: Parcel): OutputData {
            // The temporary instance only drives deserialization through the base class; its jobId
            // and status never reach the caller.
            return OutputData(InputData.NEW_JOB_ID, "", parcel = parcel).lastDeserializedOutputData!!
        }

        override fun newArray(size: Int): Array<OutputData?> {
            return arrayOfNulls(size)
        }
    }
}
