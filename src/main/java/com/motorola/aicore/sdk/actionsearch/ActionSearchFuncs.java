/*
 * Enumerates the action-search functions, each pairing a readable description with the command
 * string given by getCmd, such as "magicwords" for CMD_MAGICWORDS. getEntries returns entries
 * built once from values() when the enum loads.
 */
package com.motorola.aicore.sdk.actionsearch;

import kotlin.enums.EnumEntriesKt;

/** @suppress */
public enum ActionSearchFuncs {
    CMD_FDA("find do ask invoke", "actionsearch_fda"),
    CMD_NEXT_MOVE("next move invoke", "actionsearch_next_move"),
    CMD_MULTI_ROUND("Multi-round dialogue call", "actionsearch_multi_round"),
    CMD_OPT_USERINPUT("Optimizing user input", "opt_user_input"),
    CMD_MAGICWORDS("magic words", "magicwords"),
    CMD_CHOOSE_ACTIONS("Use LLM to select actions from the provided action", "choose_action");

    private final String desc;
    private final String cmd;

    ActionSearchFuncs(String desc2, String cmd2) {
        this.desc = desc2;
        this.cmd = cmd2;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final String getCmd() {
        return this.cmd;
    }

    private static final zf.a_2 ENTRIES = EnumEntriesKt.enumEntries(values());

    public static zf.a_2 getEntries() {
        return ENTRIES;
    }
}
