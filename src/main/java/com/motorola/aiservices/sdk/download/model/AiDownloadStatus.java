/*
 * Lists the states a download can report, from failed and unknown through pending and installing
 * to installed; entries returns them in declaration order.
 */
package com.motorola.aiservices.sdk.download.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AiDownloadStatus {
    FAILED,
    UNKNOWN,
    PENDING,
    INSTALLING,
    INSTALLED;
    
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
