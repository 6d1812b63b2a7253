package app.settings

/**
 * The app's logger under its short name; every call goes to [Logger2].
 */
object Logger {
    /**
     * JvmStatic lets Java call Logger.debug without INSTANCE.
     */
    @JvmStatic
    fun debug(tag: String, msg: String) = Logger2.debug(tag, msg)

    @JvmStatic
    fun log(tag: String, msg: String) = Logger2.log(tag, msg)
}
