/*
 * Lists AI job kinds, with AI_COLOR_TONE as the only one; getEntries returns entries cached once
 * from values().
 */
package com.motorola.aicore.sdk.aijobscheduler;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/**
 * Represents different AI jobs.
 */
public enum AiJob {
    AI_COLOR_TONE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
