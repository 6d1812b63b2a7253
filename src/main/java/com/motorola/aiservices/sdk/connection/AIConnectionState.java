package com.motorola.aiservices.sdk.connection;

import enumsupport.KoinApplicationAccess;

import enumentries.EntryList;

/**
 * UNKNOWN is declared first, so it has ordinal 0.
 */
public enum AIConnectionState {
    UNKNOWN,
    CONNECTED,
    DISCONNECTED,
    ERROR;

    private static final EntryList entries;

    static {
        EntryList entryList = KoinApplicationAccess.entriesOf(values());
        entries = entryList;
    }

    public static EntryList getEntries() {
        return entries;
    }
}
