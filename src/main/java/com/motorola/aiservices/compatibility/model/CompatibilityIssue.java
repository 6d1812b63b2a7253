/*
 * Names three kinds of deprecation issue. getEntries gives a list of them that is built once from
 * values().
 */
package com.motorola.aiservices.compatibility.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum CompatibilityIssue {
    SERVICE_DEPRECATED,
    SERVICE_MAJOR_DEPRECATED,
    SDK_MAJOR_DEPRECATED;

    private static final EnumEntries<CompatibilityIssue> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CompatibilityIssue> getEntries() {
        return entries;
    }
}
