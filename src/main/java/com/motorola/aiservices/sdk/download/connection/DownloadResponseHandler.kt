/*
 * Receives download replies from the service on the main thread and turns them into
 * AiDownloadResponse objects. handleMessage keeps only the download-response message id.
 * onResponse reads the Bundle fields and maps the integer status and error codes to enums. The
 * result then goes to the callback given to the constructor.
 */
package com.motorola.aiservices.sdk.download.connection

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.motorola.aiservices.annotation.HardCouplingLogic
import com.motorola.aiservices.sdk.download.model.AiDownloadError
import com.motorola.aiservices.sdk.download.model.AiDownloadResponse
import com.motorola.aiservices.sdk.download.model.AiDownloadStatus

class DownloadResponseHandler(
    private val onDownloadResponse: (downloadResponse: AiDownloadResponse) -> Unit
) : Handler(Looper.getMainLooper()) {

    /**
     * Linear search over the enum values by code; any code that no entry carries becomes
     * UNKNOWN_ERROR.
     */
    private fun getDownloadError(errorCode: Int) =
        AiDownloadError.values().find { it.code == errorCode } ?: AiDownloadError.UNKNOWN_ERROR

    @HardCouplingLogic
    private fun getDownloadStatus(status: Int) = when (status) {
        UNKNOWN_RESPONSE -> AiDownloadStatus.UNKNOWN
        PENDING_RESPONSE -> AiDownloadStatus.PENDING
        INSTALLING_RESPONSE -> AiDownloadStatus.INSTALLING
        INSTALLED_RESPONSE -> AiDownloadStatus.INSTALLED
        FAILED_RESPONSE -> AiDownloadStatus.FAILED
        else -> AiDownloadStatus.UNKNOWN
    }

    @HardCouplingLogic
    private fun onResponse(data: Bundle) {
        // A missing module string becomes empty, and missing byte counts read as 0, so progress
        // shows as 0 of 0.
        val downloadResponse = AiDownloadResponse(
            module = data.getString(MODULE_KEY).orEmpty(),
            status = getDownloadStatus(data.getInt(STATUS_KEY)),
            bytesDownloaded = data.getLong(BYTES_DOWNLOADED_KEY),
            totalBytesToDownload = data.getLong(TOTAL_BYTES_KEY),
            error = getDownloadError(data.getInt(ERROR_CODE_KEY))
        )

        onDownloadResponse(downloadResponse)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Messages with any other what value are ignored.
        if (msg.what == MSG_DOWNLOAD_RESPONSE) {
            onResponse(msg.data)
        }
    }

    companion object {
        private const val STATUS_KEY = "download_status"
        private const val MODULE_KEY = "module"
        private const val ERROR_CODE_KEY = "error_code"
        private const val BYTES_DOWNLOADED_KEY = "bytes_downloaded"
        private const val TOTAL_BYTES_KEY = "total_bytes_to_download"
        /**
         * These ids and status values are the integers the decoding compares against, so changing
         * them changes which replies are recognised.
         */
        private const val MSG_DOWNLOAD_RESPONSE = 51
        private const val PENDING_RESPONSE = 60
        private const val INSTALLING_RESPONSE = 61
        private const val INSTALLED_RESPONSE = 62
        private const val FAILED_RESPONSE = 70
        private const val UNKNOWN_RESPONSE = 71
    }
}
