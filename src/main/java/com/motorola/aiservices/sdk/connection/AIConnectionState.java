/*
 * Lists the four connection states that the onBindResult methods of these callbacks take;
 * getEntries returns a Kotlin EnumEntries list built once in the static initializer.
 */
package com.motorola.aiservices.sdk.connection;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AIConnectionState {
    UNKNOWN,
    CONNECTED,
    DISCONNECTED,
    ERROR;

    private static final EnumEntries entries;

    static {
        EnumEntries entryList = EnumEntriesKt.enumEntries(values());
        entries = entryList;
    }

    public static EnumEntries getEntries() {
        return entries;
    }
}
