/*
 * Names three recording states: not loaded, recording and loaded. getEntries gives a list of them
 * built once from values().
 */
package com.motorola.aiservices.controller.offlineaudiotranscribe.model;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum RecordState {
    RECORD_NOT_LOADED,
    RECORD_RECORDING,
    RECORD_LOADED;

    private static final EnumEntries<RecordState> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RecordState> getEntries() {
        return entries;
    }
}
