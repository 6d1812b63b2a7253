package com.lenovo.sdk.fsssdk.api;

/**
 * Result of a directory query by name.
 */
public interface DirQueryCallback {
    /**
     * Answers IFssApi.doDirQuery on the main thread.
     */
    void onSuccess(DirQueryData data);

    void onError(int code, String msg);
}
