/*
 * Groups an audio Uri, a Language value and a showTimestamps flag into one Parcelable value for
 * transcription.
 */
package com.motorola.aiservices.controller.offlineaudiotranscribe.model

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WhisperParams(
    val audioUri: Uri,
    val language: Language,
    val showTimestamps: Boolean
) : Parcelable
