/*
 * Reports a capacity query's outcome: its data, or an error code and message.
 */
package com.lenovo.sdk.fsssdk.api;

/**
 * Result of getAvailableCapacity.
 */
public interface CapacityGetCallback {
    void onSuccess(CapacityData data);

    void onError(int code, String msg);
}
