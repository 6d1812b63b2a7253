package ad

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.bumptech.glide.e_2
import app.settings.PreferencesProvider2
import og.AppContainer
import app.settings2.SettingsPrefs
import app.settings2.StylusSettingsViewModel

class LocationUpdateListener : LocationListener {

    override fun onLocationChanged(location: Location) {
        PreferencesProvider2.debug("SettingsUtil", "onLocationChanged.")
        val longitude = location.longitude
        val latitude = location.latitude
        PreferencesProvider2.debug("LOCATION_TRCE", "longitude = $longitude, latitude = $latitude")
        // Stored as "latitude,longitude", latitude first, the reverse of the order logged above.
        SettingsPrefs.putString("settings_record_last_usage_location", "$latitude,$longitude")
        val container = AppContainer.current().registry
        (container.rootScope.get(null, StylusSettingsViewModel::class, null) as StylusSettingsViewModel).updateLocation("$latitude,$longitude")
        // One fix is enough: stop receiving further updates.
        if (e_2.d != null && e_2.c != null) {
            PreferencesProvider2.debug("LOCATION_TRCE", "stopLocation")
            val locationManager: LocationManager = e_2.c
            val locationListener: LocationListener = e_2.d
            locationManager.removeUpdates(locationListener)
        }
    }

    /**
     * Provider changes are only logged; the last stored location is kept.
     */
    override fun onProviderDisabled(provider: String) {
        PreferencesProvider2.debug("LOCATION_TRCE", "onProviderDisabled:provider = $provider")
    }

    override fun onProviderEnabled(provider: String) {
        PreferencesProvider2.debug("LOCATION_TRCE", "onProviderEnabled:provider = $provider")
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        PreferencesProvider2.debug("LOCATION_TRCE", "onStatusChanged- provider = $provider status = $status")
    }
}
