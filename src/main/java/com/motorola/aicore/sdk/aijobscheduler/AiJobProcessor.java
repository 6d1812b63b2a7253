package com.motorola.aicore.sdk.aijobscheduler;

import ia.g_2;

import zf.a_2;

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

    private static final a_2 ENTRIES = g_2.w(values());

    public static a_2 getEntries() {
        return ENTRIES;
    }
}
