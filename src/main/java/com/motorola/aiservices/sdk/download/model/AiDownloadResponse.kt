/*
 * Carries one module's download status, byte progress and error as one value.
 */
package com.motorola.aiservices.sdk.download.model

data class AiDownloadResponse(
    val module: String,
    val status: AiDownloadStatus,
    val bytesDownloaded: Long,
    val totalBytesToDownload: Long,
    val error: AiDownloadError,
)
