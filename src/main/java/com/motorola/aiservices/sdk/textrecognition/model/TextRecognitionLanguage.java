/*
 * Lists the selectable recognition scripts and also exposes them as a Kotlin EnumEntries list
 * built once from values().
 */
package com.motorola.aiservices.sdk.textrecognition.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum TextRecognitionLanguage {
    LATIN,
    CHINESE,
    JAPANESE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
