/*
 * Builds a DfuModeController on demand from a settings fragment, giving it the fragment's context,
 * the fragment itself and the address read from the Koin-held SettingsProvider2.
 */
package com.motorola.stylus.settings.activity

import com.motorola.stylus.settings.fragment.StylusSettingsFragment
import stylus.notification.SettingsProvider2
import app.dfu.DfuModeController
import org.koin.core.context.GlobalContext

internal class ControllerProvider(
    private val fragment: StylusSettingsFragment
) : () -> DfuModeController {
    override fun invoke(): DfuModeController {
        return fragment.run {
            // requireContext() throws when the fragment is not attached, so invoke only while it
            // is.
            DfuModeController(
                requireContext(),
                this,
                GlobalContext.get().get<SettingsProvider2>().address
            )
        }
    }
}
