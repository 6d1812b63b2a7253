package listeners

import android.widget.CompoundButton
import app.settings2.SettingsPrefs
import app.settings2.StylusSettingsViewModel
import com.motorola.stylus.R
import com.motorola.stylus.settings.activity.FloatingMenuSettingActivity
import com.motorola.stylus.stylus.StylusPermissionApplyActivity
import org.koin.core.context.GlobalContext

/**
 * Check box listeners chosen by kind: 5 is the "don't ask again" box of the stylus permission
 * request, which stops the request of the screen's action (overlay or Bluetooth) from being shown;
 * 1 is the floating menu's on/off switch (FloatingMenuSettingActivity): it stores the setting, and
 * the label, the bar's background and the shortcut lists follow it.
 */
class CheckedChangeListener(private val kind: Int, private val target: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        // Any kind other than 1 or 5 is ignored.
        when (kind) {
            1 -> {
                val activity = target as FloatingMenuSettingActivity
                // The setting is stored through Koin's view model before the views change.
                GlobalContext.get().get<StylusSettingsViewModel>().posDefaultUnlocked = checked
                activity.switchText.setText(if (checked) R.string.sub_stylus_actions_checkbox_on else R.string.sub_stylus_actions_checkbox_off)
                activity.switchBar.background = if (checked) activity.backgroundOn else activity.backgroundOff
                // Turning the switch off disables the whole content tree, so its shortcut lists
                // can't be used.
                FloatingMenuSettingActivity.setViewTreeEnabled(activity.content, checked)
            }
            5 -> {
                val activity = target as StylusPermissionApplyActivity
                // Only the Bluetooth request action picks the Bluetooth key; any other action, or
                // none, picks the overlay key.
                val key = if (activity.intent.action == "com.motorola.stylus.permission_bluetooth_request_3") "bluetooth_can_show" else "overlay_can_show"
                // Stored inverted: ticking "don't ask again" saves false under "can show".
                SettingsPrefs.setBoolean(key, !checked)
            }
        }
    }
}
