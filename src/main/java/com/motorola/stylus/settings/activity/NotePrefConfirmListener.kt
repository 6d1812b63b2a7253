/*
 * Acts as a dialog's confirm action: it rebinds the given note preference with the stored summary
 * through the fragment, then dismisses the dialog.
 */
package com.motorola.stylus.settings.activity

import android.app.Dialog
import com.motorola.stylus.settings.activity.NoteSettingActivity.NoteSettingsFragment
import com.motorola.stylus.settings.preference.NotePreference

internal class NotePrefConfirmListener(
    private val fragment: NoteSettingsFragment,
    private val preference: NotePreference,
    private val summary: String
) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        // Binding runs before dismissal, so the preference is updated even if dismissing triggers
        // further callbacks.
        fragment.onBindNotePreference(preference, summary)
        dialog.dismiss()
    }
}
