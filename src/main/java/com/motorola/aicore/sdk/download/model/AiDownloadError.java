/*
 * Lists download error kinds, each carrying a fixed integer code: zero for no error and negative
 * values for failures.
 */
package com.motorola.aicore.sdk.download.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AiDownloadError {

    /**
     * <p>Code = -6</p>
     */
    NETWORK_ERROR(-6),

    /**
     * <p>Code = -10</p>
     */
    INSUFFICIENT_STORAGE(-10),

    /**
     * <p>Code = 0</p>
     */
    NO_ERROR(0),

    /**
     * <p>Code = -1000</p>
     */
    UNKNOWN_ERROR(-1000);

    /**
     * Built once from values(), so getEntries hands back the same list on every call.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    private final int code;

    AiDownloadError(int code) {
        this.code = code;
    }

    public static void getCode$aicore_sdk_1_1_11_0_release$annotations() {}

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final int getCode() {
        return code;
    }
}
