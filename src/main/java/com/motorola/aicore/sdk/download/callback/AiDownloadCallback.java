package com.motorola.aicore.sdk.download.callback;

import com.motorola.aicore.sdk.download.model.AiDownloadResponse;

/**
 * This interface defines a callback for handling responses from an AI download.
 * Implementations should provide the logic for what to do when a response is received.
 */
public interface AiDownloadCallback {
    /**
     * Receives each download response; only the shown callback contract defines when it is called.
     */
    void onDownloadResponse(AiDownloadResponse response);
}
