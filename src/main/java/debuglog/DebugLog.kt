package debuglog

import app.settings.LogTags
import app.settings.Logger2

/** The app's debug-log switch and tag. */
object DebugLog {
    /**
     * Read once, when the object loads, so a later change to Logger2.enabled is not seen here.
     */
    @JvmField
    val enabled: Boolean = Logger2.enabled

    @JvmStatic
    fun tag(): String = LogTags.getTag()
}
