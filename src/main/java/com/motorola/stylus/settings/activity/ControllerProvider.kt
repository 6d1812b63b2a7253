package com.motorola.stylus.settings.activity

import com.motorola.stylus.settings.activity.StylusSettingsActivity.StylusSettingsFragment
import stylus.notification.SettingsProvider2
import app.dfu.DfuModeController
import og.a0_2

internal class ControllerProvider(
    private val fragment: StylusSettingsFragment
) : () -> DfuModeController {
    /**
     * Builds a new controller on each call, reading the address at that moment from the looked-up
     * settings provider.
     */
    override fun invoke(): DfuModeController {
        return fragment.run {
            DfuModeController(
                requireContext(),
                this,
                (a0_2.P().a.d.a(null, SettingsProvider2::class, null) as SettingsProvider2).address
            )
        }
    }
}
