/*
 * Parcelable holder for a byte buffer and a recording flag, with equals and hashCode overridden so
 * that buffer contents decide equality.
 */
package com.motorola.aiservices.controller.livetranscription.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class LiveTranscriptionParams(val buffer: ByteArray, val isRecording: Boolean) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LiveTranscriptionParams

        // Compares the arrays element by element rather than by identity, so two copies with the
        // same bytes are equal; hashCode uses contentHashCode to stay consistent.
        if (!buffer.contentEquals(other.buffer)) return false
        if (isRecording != other.isRecording) return false

        return true
    }

    override fun hashCode(): Int {
        var result = buffer.contentHashCode()
        result = 31 * result + isRecording.hashCode()
        return result
    }
}
