/*
 * Names three use cases, each with an integer code read through getWhat; the codes are 4, 5 and 6,
 * so they never equal the ordinals 0 to 2.
 */
package com.motorola.aiservices.controller.styletransferalt.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum StyleTransferAltUseCase {
    AI_SEPIA(4),
    BW_REGULAR(5),
    BW_ART(6);

    private static final EnumEntries entries;
    private final int what;

    static {
        // Built once at class load, so getEntries returns the same list on every call.
        EnumEntries entryList = EnumEntriesKt.enumEntries(values());
        entries = entryList;
    }

    StyleTransferAltUseCase(int what) {
        this.what = what;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final int getWhat() {
        return this.what;
    }
}
