/*
 * Callback pair receiving an int code and message for verification results and errors.
 */
package com.galnolia.penengine.sdk.engine;

public interface IErrorListener {
    /**
     * 授权验证结果回调
     */
    void onVerify(int ret, String msg);

    void onError(int errorType, String msg);
}
