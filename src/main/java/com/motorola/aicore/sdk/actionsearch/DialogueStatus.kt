/*
 * Lists conversation session states, each with a description and an integer status, and maps
 * either a name or a status number back to a constant; any input that matches nothing yields
 * INVALID_SESSION.
 */
package com.motorola.aicore.sdk.actionsearch

enum class DialogueStatus(val desc: String, val status: Int) {
    NEW_SESSION("Indicates the start of a new conversation", 0),
    IN_SESSION("Indicates that the conversation is in progress", 1),
    END_SESSION("Indicates that the session is over", 2),
    INVALID_SESSION("Invalid state", -1),
    EXCEPTION_SESSION("Indicates that the result returned by LLM is abnormal and needs to be fed back to the client", -2),
    ILLEGAL_SESSION("Illegal session", -3),
    SPARE_1("Spare expandable fields", 3),
    SPARE_2("Spare expandable fields", 4),
    SPARE_3("Spare expandable fields", 5);

    companion object{
        /**
         * The name match ignores case, so "in_session" returns IN_SESSION.
         */
        fun getDialogueStatusByName(name: String): DialogueStatus {
            for (v in values()){
                if (v.name.equals(name, true)){
                    return v;
                }
            }

            return INVALID_SESSION
        }

        /**
         * Requires an exact integer match; each status here is distinct, so -2 gives
         * EXCEPTION_SESSION, while 6 matches nothing and gives INVALID_SESSION.
         */
        fun getDialogueStatusByStatus(status: Int): DialogueStatus {
            for (v in values()){
                if (v.status == status){
                    return v;
                }
            }

            return INVALID_SESSION
        }
    }

}
