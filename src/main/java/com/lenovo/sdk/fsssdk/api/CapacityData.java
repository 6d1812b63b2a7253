/*
 * Holds one storage quota that Gson fills from the JSON keys capacity, availableFreeSpace,
 * usedSpace and expireTime. Each getter returns its field unchanged, and a key missing from the
 * JSON leaves that field at 0.
 */
package com.lenovo.sdk.fsssdk.api;

import com.google.gson.annotations.SerializedName;

public class CapacityData {

    // 容量
    @SerializedName("capacity")
    public long capacity;

    // 剩余容量
    @SerializedName("availableFreeSpace")
    public long availableFreeSpace;

    // 使用量
    @SerializedName("usedSpace")
    public long usedSpace;

    // 过期时间
    @SerializedName("expireTime")
    public long expireTime;

    public long getTotalCapacity() {
        return capacity;
    }

    public long getFreeSpace() {
        return availableFreeSpace;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public long getExpireName() {
        return expireTime;
    }
}
