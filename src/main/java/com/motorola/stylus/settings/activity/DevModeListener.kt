/*
 * Shows or hides the "moto_note_dev_mode" preference to match the flag; if the key is not found,
 * the safe call does nothing.
 */
package com.motorola.stylus.settings.activity

import androidx.preference.Preference
import com.motorola.stylus.settings.activity.NoteSettingActivity.NoteSettingsFragment

internal class DevModeListener(
    private val fragment: NoteSettingsFragment
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        fragment
            .findPreference<Preference>("moto_note_dev_mode")
            ?.isVisible = checked
    }
}
