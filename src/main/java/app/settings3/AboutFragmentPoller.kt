/*
 * Keeps the About screen's stylus details current by fetching device info from the Koin-provided
 * SettingsProvider2 and handing it to the fragment.
 */
package app.settings3

import com.motorola.stylus.settings.fragment.AboutFragment
import kotlinx.coroutines.delay
import org.koin.core.context.GlobalContext
import stylus.notification.SettingsProvider2

public class AboutFragmentPoller(private val fragment: AboutFragment) : Any() {

    // Refreshes the shown stylus info every 500 ms while the fragment is attached.
    suspend fun poll(): Unit {
        // A detached fragment returns at once; the context is otherwise rechecked only after each
        // update, so the first refresh comes 500 ms in.
        if (this.fragment.context == null) return
        do {
            delay(500L)
            val deviceInfo = GlobalContext.get().get<SettingsProvider2>().getDeviceInfo()
            this.fragment.updateStylusInfo(deviceInfo)
        } while (this.fragment.context != null)
    }
}
