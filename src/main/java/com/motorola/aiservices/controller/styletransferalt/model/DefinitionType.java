/*
 * Lists three definition kinds, HDR, SDR and LDR, with no extra data; getEntries returns a Kotlin
 * EnumEntries list built once from values() in the static initializer.
 */
package com.motorola.aiservices.controller.styletransferalt.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum DefinitionType {
    HDR,
    SDR,
    LDR;

    private static final EnumEntries entries;

    static {
        EnumEntries entryList = EnumEntriesKt.enumEntries(values());
        entries = entryList;
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
