/*
 * Shows one switch for third-party stylus support, loaded from and saved through the shared
 * StylusSettingsViewModel. Meanwhile, thirdPartyEnabled observes the "third_party_stylus_enabled"
 * string setting from construction until onDestroy releases it.
 */
package com.motorola.stylus.settings.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.motorola.stylus.R
import com.motorola.stylus.settings.MultiProcessPreferenceFragment
import app.settings.observeStringPreference as observeSetting
import org.koin.core.context.GlobalContext
import app.settings2.SettingsPrefs
import app.settings2.StylusSettingsViewModel
import subsetting.ThirdPartyEnabledCallback
import app.settings3.ThirdPartyToggleListener

class ThirdPartyStylusFragment : MultiProcessPreferenceFragment() {

    /**
     * Watches "third_party_stylus_enabled" for this fragment's lifetime; it must be released in
     * onDestroy so it keeps working when the view is recreated.
     */
    val thirdPartyEnabled = observeSetting(
        SettingsPrefs.store,
        "third_party_stylus_enabled",
        DEFAULT_VALUE,
        false,
        ThirdPartyEnabledCallback(0, this)
    )

    private lateinit var enableSwitch: SwitchCompat

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(
            R.layout.fragment_third_party_stylus, container, false
        )
        enableSwitch = root.findViewById(R.id.switch_enable_third_party_stylus)
        val settingsViewModel = GlobalContext.get().get<StylusSettingsViewModel>()
        // The saved state is applied before the listener is attached, so this initial setChecked
        // never reaches ThirdPartyToggleListener.
        enableSwitch.setChecked(settingsViewModel.thirdPartyAvailable)
        enableSwitch.setOnCheckedChangeListener(
          ThirdPartyToggleListener()
        )
        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        thirdPartyEnabled.release()
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
