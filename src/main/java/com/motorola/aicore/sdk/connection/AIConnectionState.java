package com.motorola.aicore.sdk.connection;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

/** 
 * Represents different states of a connection to 
 * the algo service.
 *
 * States:
 *     UNKNOWN (Not applicable, like being not connected yet).
 *     CONNECTED (Service was correctly found and we are connected to it).
 *     DISCONNECTED (Service was not found or rejected access).
 *     ERROR (Generic error state, keep track of logs).
 * 
 */
public enum AIConnectionState {
    /** UNKNOWN (Not applicable, like being not connected yet). */
    UNKNOWN,
    /** CONNECTED (Service was correctly found and we are connected to it). */
    CONNECTED,
    /** DISCONNECTED (Service was not found or rejected access). */
    DISCONNECTED,
    /** ERROR (Generic error state, keep track of logs). */
    ERROR,
    /**
     * The connection died.
     *
     * This may occur if the process is lost which is hosting the service
     * to which we are connected.
     */
    DIED;

    /**
     * The entries are built once from values() in declaration order, so UNKNOWN comes first and
     * DIED last. Reordering the constants changes ordinal() for any code that depends on it.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
