/*
 * Holds the verification input given to WriteEngine.createNoteEngine: an app id, an auth file path
 * and a device id type that defaults to 2.
 */
package com.galnolia.penengine.sdk.engine;

public class VerifyInfo {
    public String appId;
    public String authEncryptionPath;


    public int deviceIdType = 2;

    public VerifyInfo() {
    }

    public VerifyInfo(String authEncryptionPath) {
        this.authEncryptionPath = authEncryptionPath;
    }

    public void setAuthEncryptionPath(String authEncryptionPath) {
        this.authEncryptionPath = authEncryptionPath;
    }

    public static native void initId();
}
