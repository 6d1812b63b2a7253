package listeners

import android.widget.CompoundButton
import app.settings2.SettingsPrefs
import com.motorola.stylus.stylus.StylusPermissionApplyActivity

/**
 * Check box listeners chosen by kind: 5 is the "don't ask again" box of the stylus permission
 * request, which stops the request of the screen's action (overlay or Bluetooth) from being shown.
 */
class CheckedChangeListener(private val kind: Int, private val target: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        when (kind) {
            5 -> {
                val activity = target as StylusPermissionApplyActivity
                val key = if (activity.intent.action == "com.motorola.stylus.permission_bluetooth_request_3") "bluetooth_can_show" else "overlay_can_show"
                SettingsPrefs.setBoolean(key, !checked)
            }
        }
    }
}
