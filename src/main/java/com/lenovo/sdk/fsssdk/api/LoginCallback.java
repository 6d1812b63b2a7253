package com.lenovo.sdk.fsssdk.api;

/**
 * Result of doLogin: the access token that later calls send.
 */
public interface LoginCallback {
    /**
     * Answers IFssApi.doLogin on the main thread.
     */
    void onSuccess(com.lenovo.sdk.fsssdk.bean.LoginResultBean result);

    void onError(int code, String msg);
}
