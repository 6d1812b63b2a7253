/*
 * Pairs each content category with an int code. The codes run from 0 for APPROPRIATE to 4 for
 * UNKNOWN, in declaration order.
 */
package com.motorola.aiservices.controller.contentfilter.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ContentFilterType {
    APPROPRIATE(0),
    SEXUAL(1),
    WEAPONS(2),
    DRUGS(3),
    UNKNOWN(4);

    private static final EnumEntries<ContentFilterType> entries = EnumEntriesKt.enumEntries(values());
    private final int type;

    ContentFilterType(int i) {
        // As declared, each code equals the constant's ordinal. Inserting a constant would break
        // that match, but getType would not change.
        this.type = i;
    }

    public final int getType() {
        return this.type;
    }

    public static EnumEntries<ContentFilterType> getEntries() {
        return entries;
    }
}
