/*
 * Parcelable pair of partial and final transcription strings, where either one may be null.
 */
package com.motorola.aiservices.controller.livetranscription.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class LiveTranscriptionResult(val partialTranscription: String?, val finalTranscription: String?) :
    Parcelable
