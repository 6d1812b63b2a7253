package com.motorola.aicore.apibridge.dataV1

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Data model used to exchange data in the form of a blob.
 */
@Parcelize
data class BlobData(
    /**
     * Mime type must be added to describe the blob content.
     */
    val mime: String,

    /**
     * Bytes of data; the mime type describes the structure.
     */
    val data: ByteArray
) : Parcelable {

    // Compares the byte contents rather than the array references.
    override fun equals(other: Any?): Boolean {
        // Same reference is equal without comparing the arrays; a data class would otherwise
        // compare ByteArray by reference.
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BlobData

        if (mime != other.mime) return false
        return data.contentEquals(other.data)
    }

    override fun hashCode(): Int {
        var result = mime.hashCode()
        // Uses contentHashCode so equal byte contents give equal hashes, keeping hashCode
        // consistent with equals.
        result = 31 * result + data.contentHashCode()
        return result
    }
}
