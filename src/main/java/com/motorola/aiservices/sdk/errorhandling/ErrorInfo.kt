/*
 * Parcelable error value pairing an ErrorCode with a text message.
 */
package com.motorola.aiservices.sdk.errorhandling

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ErrorInfo(
    val errorCode: ErrorCode,
    val message: String
): Parcelable
