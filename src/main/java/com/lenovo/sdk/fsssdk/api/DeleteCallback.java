package com.lenovo.sdk.fsssdk.api;

/**
 * Result of deleting a file or a directory.
 */
public interface DeleteCallback {
    /**
     * Shared by deleteFile and deleteDir; the arguments cannot tell them apart.
     */
    void onSuccess();

    void onError(int code, String msg);
}
