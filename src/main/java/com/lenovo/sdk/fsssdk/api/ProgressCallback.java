package com.lenovo.sdk.fsssdk.api;

/**
 * Result of a file transfer: the file's resource id (upload) or local path (download).
 */
public interface ProgressCallback {
    /**
     * Shared by uploadFile, updateFile and downloadFile; what result holds depends on which call
     * made it.
     */
    void onSuccess(String result);

    void onError(int code, String msg);
}
