package com.motorola.aicore.sdk.aijobscheduler;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Represents different processors that can be used by an AI job.
 */
public enum AiJobProcessor {
    /**
     * The declaration order here sets ordinal() and the order of the entries list.
     */
    CPU,
    GPU,
    NPU;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
