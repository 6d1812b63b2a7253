package com.lenovo.sdk.fsssdk.api;

/**
 * Result of a call that names one resource: its resource id.
 */
public interface ResCallback {
    /**
     * Shared by getRootDir, copyFile, modifyFile and createDir.
     */
    void onSuccess(String resourceId);

    void onError(int code, String msg);
}
