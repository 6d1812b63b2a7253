package errors

/**
 * Checks and names of the transcription result codes, which the code keeps as ints counted from 1
 * (0 stands for none). The tree names no code, so a code is shown as its number.
 */
object ErrorCodes {
    /** A code must be set: 0 (none) fails as a null argument would. */
    @JvmStatic
    fun checkErrorCode(code: Int, name: String) {
        if (code == 0) throw NullPointerException("Parameter specified as non-null is null: $name")
    }

    @JvmStatic
    fun errorCodeName(code: Int): String = if (code == 0) "null" else code.toString()
}
