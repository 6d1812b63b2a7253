package startup

import android.content.Context
import com.motorola.stylus.startup.KoinInitializer
import org.koin.core.context.GlobalContext

/** Reaching the app's Koin application from a screen that may run before the app's start-up. */
object KoinApplicationAccess {
    /** Starts the app's Koin application unless it is already running. */
    @JvmStatic
    fun ensureKoin(context: Context) {
        if (GlobalContext.getOrNull() == null) {
            // The application context is passed, so Koin does not hold the screen.
            KoinInitializer().create(context.applicationContext)
        }
    }

    /** Makes sure the Koin application [activity]'s editor reaches is running after a new intent. */
    @JvmStatic
    fun reset(activity: Context) {
        // Only starts Koin when it is not running; a running application is left as it is, not
        // restarted.
        ensureKoin(activity)
    }
}
