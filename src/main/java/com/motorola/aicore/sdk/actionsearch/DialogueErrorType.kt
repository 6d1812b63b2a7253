/*
 * Lists dialogue outcome codes, each pairing a text description with an integer status, and turns
 * a string back into a constant by matching either the description or the constant name.
 */
package com.motorola.aicore.sdk.actionsearch

enum class DialogueErrorType(val desc: String, val status: Int) {
    TYPE_INVALID("invalid type", -1),
    TYPE_SUCCESS("success", 0),
    TYPE_EXCEPTION("exception", 1),
    TYPE_UNKNOWN_INPUT_CMD("unknown_input_cmd", 2),
    TYPE_FAILED_AUTHENTICATION("failed_authentication", 3),
    TYPE_FAILED_CONNECTIVITY("failed_connectivity", 4),
    TYPE_INVALID_USER_INPUT ("invalid user input data", 5);

    companion object{
        /**
         * Ignores case and returns the first match, so "EXCEPTION" yields TYPE_EXCEPTION; any
         * unmatched text yields TYPE_INVALID.
         */
        fun getDialogueErrorTypeByDesc(desc: String): DialogueErrorType{
            for (v in values()){
                if (v.desc.equals(desc, true)){
                    return v;
                }
            }

            return TYPE_INVALID
        }

        /**
         * Does the same lookup on the constant name, so "type_success" gives TYPE_SUCCESS.
         */
        fun getDialogueErrorTypeByName(name: String): DialogueErrorType{
            for (v in values()){
                if (v.name.equals(name, true)){
                    return v;
                }
            }

            return TYPE_INVALID
        }
    }
}
