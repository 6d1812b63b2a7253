/*
 * Carries the inputs for authorization and authentication requests: app id, public key, offline
 * string, save path, device identifier source and service target code. The no-argument constructor
 * sets the defaults, ANDROID_ID and the production code, and the four-argument constructor calls
 * it first, so both start from those defaults. The static native init method is called from
 * AuthManager's static initializer right after the native library is loaded.
 */
package com.galnolia.authlib.bean;

public class VerifyData {
    public String appid;
    public DeviceIdType deviceIdType;
    public String publicKey;
    public String offlineStr;
    public String savePath;
    /**
     * Holds the integer code, not the enum, and starts as PROD's code 0.
     */
    public int urlType;

    public VerifyData() {
        this.deviceIdType = DeviceIdType.ANDROID_ID;
        this.urlType = URLType.PROD.getValue();
    }
    public VerifyData(String appid, String publicKey, String savePath, String offlineStr) {
        this();
        this.appid = appid;
        this.publicKey = publicKey;
        this.savePath = savePath;
        this.offlineStr = offlineStr;
    }
    public native static void init();
    public String getAppid() {
        return appid;
    }


    public DeviceIdType getDeviceIdType() {
        return deviceIdType;
    }

    public String getOfflineStr() {
        return offlineStr;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }


    public void setDeviceIdType(DeviceIdType deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public void setOfflineStr(String offlineStr) {
        this.offlineStr = offlineStr;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * Stores only the enum's integer code, so a null type throws NullPointerException.
     */
    public void setUrlType(URLType type){
        this.urlType=type.getValue();
    }

}
