package com.galnolia.authlib.interfaces;

/**
 * Result of an authorize request.
 */
public interface OnAuthorResultCallback {
    /**
     * @param code     authorize返回的状态码
     * @param msg      状态码对应的错误信息
     * @param signPath authorize成功时的授权文件保存的绝对路径
     */
    void onCallback(int code, String msg, String signPath);
}
