/*
 * Callback that receives a device identifier, a detail string and a binding sign string.
 */
package com.galnolia.authlib.interfaces;

public interface OnGetDeviceInfoCallback {
    void onData(String deviceId, String deviceDetail, String isdActBindSign);
}
