/*
 * Names the two multi-round dialogue states, each with a description and an integer status: 1
 * while a multi-round is in progress and 2 once it is over. getEntries returns entries cached at
 * load.
 */
package com.motorola.aicore.sdk.actionsearch;

import kotlin.enums.EnumEntriesKt;

/** @suppress */
public enum MultiRoundStatus {
    IN_MULTIROUND("Indicates that the multi-round is in progress", 1),
    END_MULTIROUND("Indicates that the multi-round is over", 2);

    private final String desc;
    private final int status;

    MultiRoundStatus(String desc2, int status2) {
        this.desc = desc2;
        this.status = status2;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final int getStatus() {
        return this.status;
    }

    private static final zf.a_2 ENTRIES = EnumEntriesKt.enumEntries(values());

    public static zf.a_2 getEntries() {
        return ENTRIES;
    }
}
