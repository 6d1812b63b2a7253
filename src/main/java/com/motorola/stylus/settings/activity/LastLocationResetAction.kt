/*
 * Unchecks the fragment's last-usage preference when invoked, with no condition attached.
 */
package com.motorola.stylus.settings.activity

import com.motorola.stylus.settings.fragment.StylusSettingsFragment

internal class LastLocationResetAction(
    private val fragment: StylusSettingsFragment
) : () -> Unit {
    override fun invoke() {
        fragment
            .mLastUsagePreferences
            .setChecked(false)
    }
}
