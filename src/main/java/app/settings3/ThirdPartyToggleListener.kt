/*
 * Copies a switch's checked state into the Koin-provided StylusSettingsViewModel's
 * thirdPartyAvailable flag on every change, ignoring which button fired.
 */
package app.settings3

import android.widget.CompoundButton
import app.settings2.StylusSettingsViewModel
import org.koin.core.context.GlobalContext

public class ThirdPartyToggleListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton?, z: Boolean): Unit {
        GlobalContext.get().get<StylusSettingsViewModel>().thirdPartyAvailable = z
    }
}
