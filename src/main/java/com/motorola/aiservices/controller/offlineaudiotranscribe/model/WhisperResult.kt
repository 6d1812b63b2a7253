/*
 * Parcelable transcription text plus timestamps, which is nullable and so may be absent.
 */
package com.motorola.aiservices.controller.offlineaudiotranscribe.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WhisperResult(
    val transcription: String,
    val timestamps: String?
) : Parcelable
