package com.lenovo.sdk.fsssdk.api;

/**
 * Result of renaming or moving a directory.
 */
public interface ModifyDirCallback {
    /**
     * Answers IFssApi.modifyDir; modifyFile answers through ResCallback instead.
     */
    void onSuccess(ModifyDirData data);

    void onError(int code, String msg);
}
