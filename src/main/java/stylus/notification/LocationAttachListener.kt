/*
 * Reacts only to a user detach. If lastKnownLocationAvailable is set, it stamps the stylus usage
 * time and then tries to store a recent location. A network fix no older than 15 minutes is saved
 * directly. Otherwise, network and GPS updates are requested through a listener, and lastLocation
 * is cleared. The location manager and the listener are kept in shared static fields, so later
 * code can reach the registered listener.
 */
package stylus.notification

import android.content.Context
import android.location.LocationManager
import ad.LocationUpdateListener
import app.settings2.StylusSettingsViewModel
import app.settings.Logger
import com.motorola.stylus.util.WorkerThread
import org.koin.core.context.GlobalContext

/**
 * StylusListener that, when the user detaches the stylus, records the time and
 * stores the device location in StylusSettingsViewModel, requesting location
 * updates when no recent location is known.
 */
class LocationAttachListener(val model: BaseStylusModel) : StylusListener {

    override fun onAttachStateChanged(state: AttachState) {
        if (state != AttachState.USER_DETACHED) return

        val settingsVm = GlobalContext.get().get<StylusSettingsViewModel>()
        // When this flag is false, neither the usage time nor the location is touched.
        if (!settingsVm.lastKnownLocationAvailable) return

        val vm2 = GlobalContext.get().get<StylusSettingsViewModel>()
        vm2.stylusLastUsageTime = System.currentTimeMillis()

        val ctx: Context = model.context
        Logger.debug("LOCATION_TRCE", "startLocation.")
        com.bumptech.glide.e_2.sLocationManager = ctx.getSystemService("location") as LocationManager

        try {
            // 0 is PackageManager.PERMISSION_GRANTED. Without coarse permission, only a debug line
            // is logged and no updates are requested.
            if (ctx.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
                val locationMgr = com.bumptech.glide.e_2.sLocationManager
                val lastKnown = locationMgr.getLastKnownLocation("network")

                if (lastKnown != null) {
                    val ageMs = System.currentTimeMillis() - lastKnown.time
                    Logger.debug("LOCATION_TRCE", "Real Age of Last Location is $ageMs")

                    // 900000 ms is 15 minutes. A fix that is 10 minutes old is stored, while a fix
                    // that is 20 minutes old falls through to requesting updates.
                    if (ageMs <= 900_000L) {
                        val longitude = lastKnown.longitude
                        val latitude = lastKnown.latitude
                        Logger.debug("LOCATION_TRCE", "longitude = $longitude, latitude = $latitude")

                        val s34Entry2 = GlobalContext.get().get<StylusSettingsViewModel>()
                        // Stored as "latitude,longitude", for example "48.1,11.5". The return
                        // skips registering for updates.
                        s34Entry2.lastLocation = "$latitude,$longitude"
                        return
                    }
                    Logger.debug("LOCATION_TRCE", "Last known location is old.")
                }

                // Reached both when there is no last fix and when the fix is too old.
                Logger.debug("LOCATION_TRCE", "location == null || location is old.")
                com.bumptech.glide.e_2.sListener = LocationUpdateListener()
                val updatesMgr = com.bumptech.glide.e_2.sLocationManager
                val workerHandler = WorkerThread.handler
                // Both providers share one listener, limited to at most one update per 5000 ms or
                // per 1 m of movement. The callbacks run on the worker thread's looper.
                updatesMgr.requestLocationUpdates(
                    "network", 5000L, 1.0f, com.bumptech.glide.e_2.sListener, workerHandler.looper
                )
                updatesMgr.requestLocationUpdates(
                    "gps", 5000L, 1.0f, com.bumptech.glide.e_2.sListener, workerHandler.looper
                )
                // Reset to empty whenever updates are requested instead of a recent fix being
                // stored.
                GlobalContext.get().get<StylusSettingsViewModel>().lastLocation = ""
            } else {
                Logger.debug("LOCATION_TRCE", "Try to start Location but no permission.")
            }
        } catch (ex: SecurityException) {
            ex.printStackTrace()
        }
    }

    override fun onStylusStatus(status: String?, reason: BatteryStatus) {
    }

    override fun onConnectChanged(addr: String?, connected: Boolean, state: ConnectResult?) {
    }

    override fun onPenEvent(state: Int) {
    }

    override fun onScreenStateChanged(locked: Boolean, on: Boolean) {
    }
}
