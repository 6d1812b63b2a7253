package com.motorola.aicore.sdk.download.model;

import ia.g_2;

import zf.a_2;

public enum AiDownloadStatus {
    /**
     * Declaration order fixes the ordinals, so adding a value in the middle changes them.
     */
    FAILED,
    UNKNOWN,
    PENDING,
    INSTALLING,
    INSTALLED;

    private static final a_2 $ENTRIES = g_2.w(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
