/*
 * Enumerates three device identifier sources, each with a fixed integer code from 0 to 2, which
 * AuthorizeManager passes to native code.
 */
package com.galnolia.authlib.bean;

public enum DeviceIdType {
    WLAN_MAC(0),
    ETH_MAC(1),
    ANDROID_ID(2);
    public final int value;

    DeviceIdType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
