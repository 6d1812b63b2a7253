/*
 * Turns one untyped Function1 callback into a stylus settings update, with mode choosing the
 * effect. Through invoke, modes 0 and 1 treat the message as a String summary, and 2 and above
 * treat it as a Boolean toggle. Each path writes the result both to SettingsPrefs or the
 * fragment's preference state and to the matching preference widget.
 */
package app.settings3

import app.settings2.SettingsPrefs
import com.motorola.stylus.settings.fragment.StylusSettingsFragment
import org.koin.core.context.GlobalContext
import stylus.notification.ContextProvider

public class StylusSettingsCallback(private val fragment: StylusSettingsFragment, private val mode: Int) : Function1<Any?, Unit> {

    public fun onSummaryChanged(s: String) {
        when (this.mode) {
            // Mode 0 ignores the string and refreshes the last-usage summary only while the
            // fragment is added and recording is on.
            0 -> if (this.fragment.isAdded() && SettingsPrefs.getRecordLastUsage()) {
                this.fragment.updateLastUsageSummary()
            }
            else -> this.fragment.mPosLockedPref.setSummary(s)
        }
    }

    public fun onToggleChanged(z: Boolean) {
        when (this.mode) {
            2 -> {
                // The stored flag and the checkbox are set together so they stay in step.
                SettingsPrefs.setBoolean("settings_record_last_usage", z)
                this.fragment.mLastUsagePreferences.isChecked = z
            }
            else -> {
                // Bluetooth is enabled only when switched on; switching off just stores false and
                // unchecks the auto-Bluetooth preference.
                if (z) {
                    GlobalContext.get().get<ContextProvider>().notificationModel.bluetoothAdapter.enable()
                }
                SettingsPrefs.setBoolean("settings_stylus_auto_bt", z)
                this.fragment.autoTurnOnBtPref.isChecked = z
            }
        }
    }

    override fun invoke(message: Any?): Unit {
        when (this.mode) {
            // A message of the wrong type throws ClassCastException in each branch.
            0 -> this.onSummaryChanged(message as String)
            1 -> this.onSummaryChanged(message as String)
            2 -> this.onToggleChanged(message as Boolean)
            else -> this.onToggleChanged(message as Boolean)
        }
    }
}
