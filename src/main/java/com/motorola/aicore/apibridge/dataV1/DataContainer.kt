package com.motorola.aicore.apibridge.dataV1

import android.net.Uri
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Data container used by InputData and OutputData.
 *
 * It can hold plain or serialized text, binary blobs described by a mime type,
 * and ContentProvider URIs.
 */
@Parcelize
data class DataContainer(
    /** Text/String Data that is readable or can be represented by a string. */
    val text: List<String>? = null,

    /**
     * Binary buffer of data.
     */
    val binary: List<BlobData>? = null,

    /**
     * ContentProvider URIs to access permanent data.
     */
    val uri: List<Uri>? = null,
) : Parcelable
