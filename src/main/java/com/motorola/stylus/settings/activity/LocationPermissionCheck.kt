/*
 * Checks coarse, fine and background location permissions for the fragment's context. If all three
 * are granted, it marks the last-known location available on the Koin-held view model; otherwise
 * it asks the fragment to show its location permission dialog.
 */
package com.motorola.stylus.settings.activity

import android.Manifest
import android.content.pm.PackageManager
import com.motorola.stylus.settings.activity.StylusSettingsActivity.StylusSettingsFragment
import org.koin.core.context.GlobalContext
import app.settings2.StylusSettingsViewModel

internal class LocationPermissionCheck(
    private val fragment: StylusSettingsFragment
) : () -> Unit {
    override fun invoke() {
        fragment
            .requireContext()
            .run {
                // The when stops at the first permission not granted, so the result is true only
                // when all three are granted.
                when {
                    checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED -> false
                    checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED -> false
                    checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED -> false
                    else -> true
                }
            }
            .let {
                // Exactly one branch runs, so a granted check never opens the dialog.
                if (it) {
                    GlobalContext.get().get<StylusSettingsViewModel>()
                        .setLastKnownLocationAvailable(true)
                } else {
                    fragment.showLocationPermissionDialog()
                }
            }
    }
}
