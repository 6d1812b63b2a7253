package app.floatingmenu

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import listener.MultiplexCallback
import org.koin.core.context.GlobalContext
import app.settings2.StylusSettingsViewModel
import com.motorola.stylus.settings.activity.LocationPermissionResult
import com.motorola.stylus.settings.fragment.StylusSettingsFragment

/**
 * Click listener used by StylusSettingsFragment for its dialog buttons.
 *
 * @param fragment the settings fragment the dialog belongs to
 * @param which 0 = revert the switch, otherwise open the app details settings
 */
class SettingsClickListener(
    val fragment: StylusSettingsFragment,
    val which: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, id: Int) {
        when (which) {
            0 -> {
                // Negative: revert switch to off and dismiss
                dialog.dismiss()
                // The switch is turned back off because the permission was not granted.
                fragment.mLastUsagePreferences.setChecked(false)
            }
            else -> {
                // Positive: open settings to grant the permission
                GlobalContext.get().get<StylusSettingsViewModel>()
                    .isRequestLocationPermissionsTriggered = true
                val helper = fragment.requireActivity() as SettingsHostActivity
                // The package URI opens the system details page for this app.
                val intent = Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.fromParts("package", fragment.requireContext().packageName, null),
                )
                val callback = LocationPermissionResult(fragment)
                val resultHandler = helper.startForResultLauncher
                // The result callback is swapped in before launch so the reply from settings
                // reaches LocationPermissionResult.
                resultHandler.onResult = MultiplexCallback(6, callback)::onActivityResult
                (resultHandler.launcher as ActivityResultLauncher<Intent>).launch(intent, null)
            }
        }
    }
}
