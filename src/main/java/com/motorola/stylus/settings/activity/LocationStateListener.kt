/*
 * Refreshes the fragment's last-usage summary when notified, but only while the fragment is added
 * and last-usage recording is enabled; the country argument is not used.
 */
package com.motorola.stylus.settings.activity

import com.motorola.stylus.settings.fragment.StylusSettingsFragment
import app.settings2.SettingsPrefs

internal class LocationStateListener(
    private val fragment: StylusSettingsFragment
) : (String) -> Unit {
    override fun invoke(country: String) {
        fragment.let {
            if (it.isAdded && SettingsPrefs.getRecordLastUsage()) {
                it.updateLastUsageSummary()
            }
        }
    }
}
