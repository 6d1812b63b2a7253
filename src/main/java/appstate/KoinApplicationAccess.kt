package appstate

import android.content.Context

/**
 * The live message window's state, as its panel sets it; at 4 (closed) the live message menus
 * let go of their listeners and views when they are detached. Start-up sets it to 4.
 */
object KoinApplicationAccess {
    /**
     * Stays 0 until start-up sets it to 4; only 4 counts as closed for the menus.
     */
    @JvmField
    var state = 0

    /** Set once start-up has set up the app's components (CommonStuffInitializer). */
    @JvmField
    var initialized = false

    /** Start-up's word that no handwriting shows; nothing in the tree listens for it. */
    @JvmStatic
    fun notifyHandWriting(context: Context, showing: Boolean) {
    }
}
