package com.motorola.stylus.settings.activity

import com.motorola.stylus.settings.activity.NoteSettingActivity.NoteSettingsFragment
import com.motorola.stylus.settings.preference.NotePreference

/** The developer mode changed: the note settings' developer row is bound again (enabled while it is on). */
internal class DevModeChangeCallback(private val fragment: NoteSettingsFragment) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The passed value is not read; the row is bound again. Nothing happens when the page has
        // no developer row.
        fragment.findPreference<NotePreference>("moto_note_dev_mode")?.let {
            fragment.onBindNotePreference(it, "moto_note_dev_mode")
        }
    }
}
