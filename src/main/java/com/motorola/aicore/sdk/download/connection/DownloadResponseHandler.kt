/*
 * Main-looper Handler that receives the service's reply messages and, for message code 51 only,
 * turns the Bundle into an AiDownloadResponse for the function given at construction. Integer
 * status and error codes are mapped to enums, and unmatched codes fall back to UNKNOWN and
 * UNKNOWN_ERROR. Because it runs on the main looper, that function is called on the main thread.
 */
package com.motorola.aicore.sdk.download.connection

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.motorola.aicore.annotation.HardCouplingLogic
import com.motorola.aicore.sdk.download.model.AiDownloadError
import com.motorola.aicore.sdk.download.model.AiDownloadResponse
import com.motorola.aicore.sdk.download.model.AiDownloadStatus

class DownloadResponseHandler(private val onDownloadResponse : (AiDownloadResponse) -> Unit) : Handler(Looper.getMainLooper()) {
    companion object {
        /**
         * Replies with any other what value are passed to super and then ignored.
         */
        private const val MSG_DOWNLOAD_RESPONSE = 51

        private const val MODULE_KEY = "module"
        private const val STATUS_KEY = "download_status"
        private const val BYTES_DOWNLOADED_KEY = "bytes_downloaded"
        private const val TOTAL_BYTES_KEY = "total_bytes_to_download"
        private const val ERROR_CODE_KEY = "error_code"

        /**
         * Integer status codes as they arrive in the reply Bundle.
         */
        private const val PENDING_RESPONSE = 60
        private const val INSTALLING_RESPONSE = 61
        private const val INSTALLED_RESPONSE = 62
        private const val FAILED_RESPONSE = 70
        private const val UNKNOWN_RESPONSE = 71

    }

    /**
     * Searches the enum values linearly by code; a code that no entry has, for example 999, yields
     * UNKNOWN_ERROR.
     */
    private fun getDownloadError(errorCode:Int):AiDownloadError {
        return AiDownloadError
            .values().find { it.code == errorCode } ?: AiDownloadError.UNKNOWN_ERROR

    }

    @HardCouplingLogic
    private fun getDownloadStatus(response:Int):AiDownloadStatus{
        // For example, 62 maps to INSTALLED, and a missing status key reads as 0, which maps to
        // UNKNOWN.
        return when(response){
            PENDING_RESPONSE -> AiDownloadStatus.PENDING
            INSTALLING_RESPONSE -> AiDownloadStatus.INSTALLING
            INSTALLED_RESPONSE -> AiDownloadStatus.INSTALLED
            FAILED_RESPONSE -> AiDownloadStatus.FAILED
            UNKNOWN_RESPONSE -> AiDownloadStatus.UNKNOWN
            else -> AiDownloadStatus.UNKNOWN
        }
    }

    @HardCouplingLogic
    private fun onResponse(data: Bundle) {

        // Bundle getters return 0 for missing numeric keys, so absent byte counts arrive as 0, and
        // a missing module becomes an empty string.
        val response = AiDownloadResponse(
            module = data.getString(MODULE_KEY) ?: "",
            status = getDownloadStatus(data.getInt(STATUS_KEY)),
            bytesDownloaded = data.getLong(BYTES_DOWNLOADED_KEY),
            totalBytesToDownload = data.getLong(TOTAL_BYTES_KEY),
            error = getDownloadError(data.getInt(ERROR_CODE_KEY))
        )

        onDownloadResponse(response)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        if (msg.what == MSG_DOWNLOAD_RESPONSE) {
            val data = msg.data

            onResponse(data)
        }
    }
}
