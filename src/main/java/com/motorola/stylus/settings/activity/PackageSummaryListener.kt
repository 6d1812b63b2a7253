/*
 * Sets a note preference's summary to the received string; the cast throws ClassCastException
 * unless the preference is a NoteSwitchPreference.
 */
package com.motorola.stylus.settings.activity

import com.motorola.stylus.settings.preference.NotePreference
import com.motorola.stylus.settings.preference.NoteSwitchPreference

internal class PackageSummaryListener(
    private val preference: NotePreference
) : (String) -> Unit {
    override fun invoke(pkgSummary: String) {
        (preference as NoteSwitchPreference).run {
            summary = pkgSummary
        }
    }
}
