/*
 * Records that the transcription disclaimer was accepted, then opens the language dialog with
 * false if a TranscriptionDialogs object was given.
 */
package app.note

import com.motorola.stylus.note.TranscriptionDialogs
import app.settings2.SettingsPrefs

class DisclaimerAcceptedLambda(
    private val callback: TranscriptionDialogs?,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        SettingsPrefs.setBoolean("transcription_disclaimer_accepted", true)
        callback?.showLanguageDialog(false)
    }
}
