package app

import android.content.Context

/**
 * The onboarding guide's hook that ValuePropFragment calls when a value prop is done and the
 * "guide_has_been_read" flag is set. No file of the tree sets that flag or shows what the hook
 * does (PreBootCompletedReceiver only reads the flag), so it does nothing here; README, home.
 */
object AppContainer {
    @JvmStatic
    fun onGuideRead(context: Context) {
    }
}
