/*
 * Handles a location fix by logging it and storing it as a "latitude,longitude" string in
 * SettingsPrefs and on the StylusSettingsViewModel taken from Koin's global container. Then, when
 * e_2 holds both a listener and a location manager, it removes that listener so updates stop. The
 * provider and status callbacks only log.
 */
package ad

import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import com.bumptech.glide.e_2
import app.settings.Logger2
import org.koin.core.context.GlobalContext
import app.settings2.SettingsPrefs
import app.settings2.StylusSettingsViewModel

class LocationUpdateListener : LocationListener {

    override fun onLocationChanged(location: Location) {
        Logger2.log("SettingsUtil", "onLocationChanged.")
        val longitude = location.longitude
        val latitude = location.latitude
        Logger2.log("LOCATION_TRCE", "longitude = $longitude, latitude = $latitude")
        // Latitude comes first, so a fix at latitude 48.1 and longitude 11.5 is stored as
        // "48.1,11.5". The view model gets the same string on the next line.
        SettingsPrefs.setString("settings_record_last_usage_location", "$latitude,$longitude")
        // GlobalContext.get() throws if Koin has not been started before the first fix arrives.
        GlobalContext.get().get<StylusSettingsViewModel>().lastLocation = "$latitude,$longitude"
        // One fix is enough: stop receiving further updates.
        if (e_2.sListener != null && e_2.sLocationManager != null) {
            Logger2.log("LOCATION_TRCE", "stopLocation")
            val locationManager: LocationManager = e_2.sLocationManager
            val locationListener: LocationListener = e_2.sListener
            // This removes e_2.sListener, so this callback stops only when that listener is this
            // same object.
            locationManager.removeUpdates(locationListener)
        }
    }

    override fun onProviderDisabled(provider: String) {
        Logger2.log("LOCATION_TRCE", "onProviderDisabled:provider = $provider")
    }

    override fun onProviderEnabled(provider: String) {
        Logger2.log("LOCATION_TRCE", "onProviderEnabled:provider = $provider")
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        Logger2.log("LOCATION_TRCE", "onStatusChanged- provider = $provider status = $status")
    }
}
