/*
 * Checks that pulling the pen out stores the last known network location as "latitude,longitude"
 * in StylusSettingsViewModel.lastLocation. The app gets coarse location, the settings mark the
 * location as available, and a network fix is planted in the LocationManager shadow, all before
 * the pen attaches.
 */
package stylus.notification

import android.Manifest
import android.location.Location
import android.location.LocationManager
import app.settings.AppContextHolder
import app.settings2.StylusSettingsViewModel
import com.motorola.stylussdk.ActiveStylusProxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LocationAttachListenerTest {
    @Test
    fun pulledOutPenRecordsWhereItWasTaken() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.mContext = app
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val settings = GlobalContext.get().get<StylusSettingsViewModel>()
        settings.lastKnownLocationAvailable = true
        val fix = Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 41.5
            longitude = -87.25
            time = System.currentTimeMillis()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix)
        ActiveStylusProxy.attach()
        // the stylus listeners' model, as StylusService registers it
        GlobalContext.get().get<ContextProvider>()
        // Runs the main looper's queued tasks so the attach is handled before the detach below.
        ShadowLooper.idleMainLooper()

        ActiveStylusProxy.detach()
        ShadowLooper.idleMainLooper()
        // 41.5 and -87.25 are exact in binary, so the doubles print just as written and the string
        // can match exactly.
        assertEquals("41.5,-87.25", settings.lastLocation)
        // Leaves the pen attached, as it was at the start.
        ActiveStylusProxy.attach()
    }
}
