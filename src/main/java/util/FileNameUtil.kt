package util

/**
 * Ordinals of the states and codes that the code keeps as ints counted from 1 (an enum whose
 * constants R8 turned into their position plus one); 0 stands for none and gives -1.
 */
object FileNameUtil {
    /**
     * Example: 1 gives 0, 3 gives 2, and 0 gives -1.
     */
    @JvmStatic
    fun ordinal(value: Int): Int = value - 1

    /** The hash of such a code, which is its ordinal. */
    @JvmStatic
    fun errorCodeHash(code: Int): Int = ordinal(code)
}
