/*
 * Recomputes lastKnownLocationAvailable on the Koin-held view model after a permission request
 * returns. It uses the same all-three-granted test as LocationPermissionCheck, but only when the
 * view model says a request was triggered; requestCode and data are ignored.
 */
package com.motorola.stylus.settings.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import com.motorola.stylus.settings.fragment.StylusSettingsFragment
import org.koin.core.context.GlobalContext
import app.settings2.StylusSettingsViewModel

internal class LocationPermissionResult(
    private val fragment: StylusSettingsFragment
) : (Int, Intent?) -> Unit {
    override fun invoke(requestCode: Int, data: Intent?) {
        GlobalContext.get().get<StylusSettingsViewModel>().run {
            lastKnownLocationAvailable = (
                if (GlobalContext.get().get<StylusSettingsViewModel>().isRequestLocationPermissionsTriggered) {
                    fragment
                        .requireContext()
                        .run {
                            // Any of coarse, fine or background location not granted yields false;
                            // for example, coarse and fine granted without background still gives
                            // false.
                            when {
                                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED -> false
                                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED -> false
                                checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED -> false
                                else -> true
                            }
                        }
                } else {
                    false
                }
            )
        }
    }
}
