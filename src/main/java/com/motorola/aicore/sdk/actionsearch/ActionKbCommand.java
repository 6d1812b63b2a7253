package com.motorola.aicore.sdk.actionsearch;

/**
 * Commands which can be used to interact with the action knowledge base.
 */
public final class ActionKbCommand {
    private ActionKbCommand() {
        // prevent instantiation
    }

    /**
     * The constructor is private, so this is the only instance; the command strings are plain
     * constants and are read without it.
     */
    public static final ActionKbCommand INSTANCE = new ActionKbCommand();

    public static final String INSERT_ACTIONS = "insert_actions";

    public static final String REMOVE_ACTIONS = "remove_actions";

    public static final String UPDATE_ACTIONS = "update_actions";

    public static final String GET_ALL_ACTIONS = "get_all_actions";

    public static final String GET_ACTIONS = "get_actions";

    public static final String SEARCH_ACTIONS = "search_actions";

    public static final String CLEAR = "clear";
}
