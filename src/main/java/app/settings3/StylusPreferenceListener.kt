/*
 * Handles taps and value changes on the stylus settings screen, with the constructor's mode
 * choosing which preference an instance serves. Taps open sub-settings screens, a chooser dialog,
 * a help page or the stylus OTA screen. Changes either switch last-usage recording behind a
 * location-permission check, or store the auto-Bluetooth choice and turn Bluetooth on. Stylus
 * state is read from the Koin global context on each use rather than held by the listener. Both
 * callbacks return true on every path, so every tap is reported handled and every change accepted.
 */
package app.settings3

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import app.floatingmenu.ChooserDialog
import app.floatingmenu.SettingsClickListener as LocationPermissionListener
import app.settings.Logger2
import app.settings2.SettingsPrefs
import app.settings2.StylusSettingsViewModel
import com.motorola.stylus.R
import com.motorola.stylus.ota.gui.OtaActivity
import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity
import com.motorola.stylus.settings.activity.SubSettingActivity
import com.motorola.stylus.settings.fragment.AboutFragment
import com.motorola.stylus.settings.fragment.StylusSettingsFragment
import com.motorola.stylus.settings.fragment.ThirdPartyStylusFragment
import com.bumptech.glide.startActivitiesSafely
import org.koin.core.context.GlobalContext
import stylus.notification.AttachState
import stylus.notification.ContextProvider
import stylus.notification.SettingsProvider2

/**
 * For clicks, modes 0 to 4 pick an action and any other value opens the third-party screen; for
 * changes, 6 is last-usage recording and any other value is auto-Bluetooth.
 */
public class StylusPreferenceListener(private val fragment: StylusSettingsFragment, private val mode: Int) : Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        when (this.mode) {
            0 -> {
                // Unlike the SubSettingActivity branches, no fragment class name is passed here.
                this.fragment.openSubSettings(FloatingMenuSettingActivity::class.java as Class<*>, "settings_pull_out_stylus", "")
                return true
            }
            1 -> {
                val context = fragment.requireContext()
                // The chooser reports back through StylusSettingsCallback in mode 1, which writes
                // the returned string into mPosLockedPref's summary.
                val chooser = ChooserDialog(StylusSettingsCallback(fragment, 1), context)
                chooser.show()
                return true
            }
            2 -> {
                this.fragment.openSubSettings(SubSettingActivity::class.java as Class<*>, "settings_about", AboutFragment::class.java.name)
                return true
            }
            3 -> {
                val isNightMode = (fragment.requireContext().getResources().getConfiguration().uiMode and 0x30) == 32
                // "Learn more" opens the stylus help topic, as the floating menu's help entry does
                startActivitiesSafely(this.fragment.requireContext(), null, true, Intent("com.motorola.help.VIEW_HELP").putExtra("topic", "help_url_stylus"))
                return true
            }
            4 -> {
                // Logs the address and attach state before the launch attempt so each OTA tap can
                // be traced.
                Logger2.log("ActiveStylusManager", "OTA 1 address=" + GlobalContext.get().get<SettingsProvider2>().address + ",attached=" + GlobalContext.get().get<SettingsProvider2>().attachState())
                try {
                    // An empty address is only logged; the tap is still reported handled.
                    if (GlobalContext.get().get<SettingsProvider2>().address != "") {
                        // OtaActivity receives the node address and whether the attach state is
                        // ATTACHED.
                        startActivitiesSafely(this.fragment.getContext(), null, true, Intent(this.fragment.getContext(), OtaActivity::class.java).apply {
                            putExtra("nodeAddress", GlobalContext.get().get<SettingsProvider2>().address)
                            putExtra("isInFolio", GlobalContext.get().get<SettingsProvider2>().attachState() == AttachState.ATTACHED)
                        })
                    } else {
                        Logger2.log("ActiveStylusManager", "OTA 2 address is empty")
                    }
                    return true
                } catch (exception: java.lang.IllegalArgumentException) {
                    Logger2.log("ActiveStylusManager", "OTA 3 " + exception.message + ", address = " + GlobalContext.get().get<SettingsProvider2>().address)
                }
                return true
            }
            else -> {
                this.fragment.openSubSettings(SubSettingActivity::class.java as Class<*>, "settings_third_party_stylus", ThirdPartyStylusFragment::class.java.name)
                return true
            }
        }
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        when (this.mode) {
            6 -> {
                // newValue must be a Boolean here; any other type throws ClassCastException.
                val isChecked = newValue as Boolean
                // Records that the user has set the last-usage option, whichever value was chosen.
                SettingsPrefs.setBoolean("settings_last_usage_set", true)
                if (isChecked) {
                    val context = this.fragment.requireContext()
                    // All three location permissions must be granted; 0 is
                    // PackageManager.PERMISSION_GRANTED.
                    if (context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0 && context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0 && context.checkSelfPermission("android.permission.ACCESS_BACKGROUND_LOCATION") == 0) {
                        SettingsPrefs.setBoolean("settings_record_last_usage", true)
                        val twoStatePreference = this.fragment.mLastUsagePreferences
                        if (!twoStatePreference.isChecked) {
                            twoStatePreference.isChecked = true
                        }
                    } else {
                        // Without every permission, a dialog that cannot be cancelled is shown
                        // instead; its cancel and grant buttons use the aliased listener in modes
                        // 0 and 1.
                        val builder = AlertDialog.Builder(this.fragment.requireContext())
                        builder.setTitle(R.string.dialog_location_permission_request_title)
                        builder.setMessage(R.string.dialog_location_permission_warning_msg)
                        builder.setCancelable(false)
                        builder.setNegativeButton(R.string.dialog_button_cancel, LocationPermissionListener(this.fragment, 0))
                        builder.setPositiveButton(R.string.dialog_location_grant_permission, LocationPermissionListener(this.fragment, 1))
                        builder.create().show()
                    }
                } else {
                    val summary2 = this.fragment.mLastUsagePreferences
                    // Switching off restores the default summary and stores false.
                    summary2.setSummary(R.string.settings_record_last_usage_summary)
                    SettingsPrefs.setBoolean("settings_record_last_usage", false)
                }
            }
            else -> {
                val contextProvider = GlobalContext.get().get<ContextProvider>()
                // The view model receives the new value before any Bluetooth work, even when the
                // permission is missing.
                GlobalContext.get().get<StylusSettingsViewModel>().autoTurnOnBtAvailable = newValue as Boolean
                if (newValue == true) {
                    val model = contextProvider.notificationModel
                    // With BLUETOOTH_CONNECT granted the adapter is enabled directly; otherwise
                    // the permission is requested with code 1003 and the adapter is not enabled
                    // here.
                    if (model.hasBluetoothConnectPermission()) {
                        model.bluetoothAdapter.enable()
                    } else {
                        this.fragment.requestPermissions(arrayOf("android.permission.BLUETOOTH_CONNECT"), 1003)
                    }
                }
            }
        }
        return true
    }
}
