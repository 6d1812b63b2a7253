package com.motorola.aicore.sdk.aijobscheduler;

import ia.g_2;

import zf.a_2;

/**
 * Represents different AI jobs.
 */
public enum AiJob {
    /**
     * The only job defined so far, so the entries list holds a single element.
     */
    AI_COLOR_TONE;

    private static final a_2 ENTRIES = g_2.w(values());

    public static a_2 getEntries() {
        return ENTRIES;
    }
}
