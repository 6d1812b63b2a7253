/*
 * Receives the outcome of a download request as a single response object.
 */
package com.motorola.aiservices.sdk.download.callback;

import com.motorola.aiservices.sdk.download.model.AiDownloadResponse;

public interface AiDownloadCallback {
    void onDownloadResponse(AiDownloadResponse aiDownloadResponse);
}
