/*
 * Runs one of four responses to the consent dialog on a MergedNotesActivity, chosen by action.
 */
package app.stylus

import app.settings2.SettingsPrefs
import com.motorola.stylus.MergedNotesActivity

class NotesActivityAction(
    val activity: MergedNotesActivity,
    val action: Int,
): () -> Unit {
    override fun invoke() {
        when(action) {
            0 -> {
                activity.ctaAccepted = true
            }

            1 -> {
                activity.finish()
            }

            // Action 2 stores both acceptance keys before marking the activity accepted; any other
            // unlisted action stores only the basic key and then finishes.
            2 -> {
                SettingsPrefs.setBoolean("cta_dialog_condition_accepted", true)
                SettingsPrefs.setBoolean("cta_dialog_advanced_condition_accepted", true)
                activity.ctaAccepted = true
            }

            else -> {
                SettingsPrefs.setBoolean("cta_dialog_condition_accepted", true)
                activity.finish()
            }
        }
    }
}
