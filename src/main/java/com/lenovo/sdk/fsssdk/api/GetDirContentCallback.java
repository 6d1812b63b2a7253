package com.lenovo.sdk.fsssdk.api;

/**
 * One page of a directory listing.
 */
public interface GetDirContentCallback {
    /**
     * Answers one getDirContent call, for the page and size it asked for.
     */
    void onSuccess(DirContentData data);

    void onError(int code, String msg);
}
