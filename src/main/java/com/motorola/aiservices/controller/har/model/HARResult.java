/*
 * Names the activity results STILL, WALKING, RUNNING and UNKNOWN. getEntries gives a list built
 * once from values().
 */
package com.motorola.aiservices.controller.har.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum HARResult {
    STILL,
    WALKING,
    RUNNING,
    UNKNOWN;

    private static final EnumEntries<HARResult> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<HARResult> getEntries() {
        return entries;
    }
}
