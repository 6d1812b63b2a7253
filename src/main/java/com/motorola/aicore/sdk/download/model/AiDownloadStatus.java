/*
 * Lists the states a download can report, with getEntries returning a list built once in
 * declaration order.
 */
package com.motorola.aicore.sdk.download.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AiDownloadStatus {
    FAILED,
    UNKNOWN,
    PENDING,
    INSTALLING,
    INSTALLED;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
