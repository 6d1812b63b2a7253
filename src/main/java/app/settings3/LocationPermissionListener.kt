package app.settings3

import android.content.DialogInterface
import com.motorola.stylus.settings.fragment.StylusSettingsFragment

/**
 * The buttons of the stylus settings' location dialog (recording the last removal needs the
 * location permissions). Kind 0 (cancel): the switch goes back off; kind 1 (grant): the three
 * location permissions are asked for (request 111, whose answer sets the switch).
 */
class LocationPermissionListener(private val fragment: StylusSettingsFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 0) {
            fragment.mLastUsagePreferences.isChecked = false
            dialog.dismiss()
        } else {
            fragment.requestPermissions(StylusSettingsFragment.LOCATION_PERMISSIONS, 111)
        }
    }
}
