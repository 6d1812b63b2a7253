package com.motorola.aicore.sdk.download.model

/**
 * Represents a response data class intended to return a status of the model download.
 *
 * @property module name of the module the status reply is about
 * @property status AiDownloadStatus for this specific module and state
 * @property bytesDownloaded number of bytes downloaded so far
 * @property totalBytesToDownload total bytes to be downloaded for this module
 * @property error AiDownloadError for this module
 */
data class AiDownloadResponse(
    val module: String,
    val status: AiDownloadStatus,
    val bytesDownloaded: Long,
    val totalBytesToDownload: Long,
    val error: AiDownloadError,
)
