/*
 * Carries a model request (command, job id, optional DataContainer and tuning string) through a
 * Parcel by way of LargeParcelableBase. Writing goes through serialize or serializeNullPayload,
 * which share one field layout. Reading goes through CREATOR, which builds a placeholder holding
 * the source parcel and returns the copy that deserialize stored.
 */
package com.motorola.aicore.apibridge.dataV1

import android.os.Parcel
import android.os.Parcelable

/**
 * Model input data.
 */
data class InputData(
    /** Command to execute */
    val command: String,

    /**
     * Identifier linking related InputData and OutputData instances.
     */
    val jobId: Long = NEW_JOB_ID,

    /** Content container. */
    val data: DataContainer? = null,

    /**
     * Additional model specific configurations.
     */
    val tuning: String? = null,

    /**
     * Source parcel handed to LargeParcelableBase for deserialization, if any.
     */
    private val parcel: Parcel? = null
) : LargeParcelableBase(parcel) {
    private var lastDeserializedInputData: InputData? = null

    /**
     * Write order must match deserialize: command, jobId, data, tuning.
     */
    override fun serialize(dest: Parcel, flags: Int) {
        dest.writeString(command)
        dest.writeLong(jobId)
        dest.writeParcelable(data, flags)
        dest.writeString(tuning)
    }

    /**
     * Keeps the normal four-field layout with placeholder values, so a reader consumes it like a
     * real payload.
     */
    override fun serializeNullPayload(dest: Parcel) {
        dest.writeString("")
        dest.writeLong(NEW_JOB_ID)
        dest.writeParcelable(null, 0)
        dest.writeString("")
    }

    /**
     * A null command becomes an empty string, while tuning stays nullable.
     */
    override fun deserialize(src: Parcel) {
        lastDeserializedInputData = InputData(
            src.readString() ?: "",
            src.readLong(),
            @Suppress("DEPRECATION")
            src.readParcelable(DataContainer::class.java.classLoader),
            src.readString()
        )
    }

    companion object CREATOR : Parcelable.Creator<InputData> {
        /**
         * Default jobId for requests not yet linked to an output; OutputData also uses it.
         */
        const val NEW_JOB_ID = -1L

        /**
         * The !! throws if deserialize stored no instance.
         */
        override fun createFromParcel(parcel: Parcel): InputData {
            return InputData("", parcel = parcel).lastDeserializedInputData!!
        }

        override fun newArray(size: Int): Array<InputData?> {
            return arrayOfNulls(size)
        }
    }
}
