package notification

import android.text.style.ClickableSpan
import android.view.View
import app.settings2.StylusSettingsViewModel
import com.motorola.stylus.stylus.StylusPermissionApplyActivity

/** Links in the stylus texts, chosen by kind: 1 opens the stylus actions settings from the permission request. */
class PermissionLinkSpan(private val kind: Int, private val target: Any) : ClickableSpan() {
    override fun onClick(widget: View) {
        // Other kinds do nothing on click; for kind 1, target must be the permission activity.
        when (kind) {
            1 -> StylusSettingsViewModel.openSettingsForKey(target as StylusPermissionApplyActivity, "settings_stylus_actions")
        }
    }
}
