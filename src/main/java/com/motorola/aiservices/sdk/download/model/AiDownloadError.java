/*
 * Lists the reasons a download can fail, each with a fixed integer code. NO_ERROR uses code 0 and
 * the failure reasons use negative codes.
 */
package com.motorola.aiservices.sdk.download.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AiDownloadError {
    NETWORK_ERROR(-6),
    INSUFFICIENT_STORAGE(-10),
    NO_ERROR(0),
    UNKNOWN_ERROR(-1000);
    
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final int code;

    public static EnumEntries getEntries() {
        return entries;
    }

    AiDownloadError(int i) {
        this.code = i;
    }

    public final int getCode() {
        return this.code;
    }
}
