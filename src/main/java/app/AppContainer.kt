package app

import android.content.Context
import app.settings2.SettingsPrefs

/**
 * The onboarding guide's hook that ValuePropFragment calls when a value prop is done and the
 * "guide_has_been_read" flag is set (the home screen sets it once its startup guide is read).
 */
object AppContainer {
    /** A read guide stands for the consent: both consent flags are recorded, as
     *  PreBootCompletedReceiver carries them forward once the guide is read. */
    @JvmStatic
    fun onGuideRead(context: Context) {
        // context is not read. Both flags are only ever set to true here and never cleared.
        SettingsPrefs.setBoolean("cta_dialog_condition_accepted", true)
        SettingsPrefs.setBoolean("cta_dialog_advanced_condition_accepted", true)
    }
}
