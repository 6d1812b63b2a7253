/*
 * Stores whether the stylus is currently attached under a since-reboot key, then refreshes
 * floating views if a stylus mode other than NONE is set.
 */
package app.settings2

import com.motorola.stylus.settings.CommonBroadcastIntentReceiver

import app.settings.Logger2

import floatingview.FloatingViewManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.context.GlobalContext

import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2

suspend fun resetStylusAttachStateSinceReboot(receiver: CommonBroadcastIntentReceiver) {
    Logger2.error(
        receiver.tag,
        "resetStylusAttachStateSinceReboot StylusState = " + GlobalContext.get().get<SettingsProvider2>().isStylusAttached()
    )
    // The attach state is read again here rather than reusing the logged value.
    SettingsPrefs.setBoolean("stylus_ever_attached_since_reboot", GlobalContext.get().get<SettingsProvider2>().isStylusAttached())
    if (GlobalContext.get().get<SettingsProvider2>().getStylusMode() != StylusMode2.NONE) {
        // The update is switched to the main dispatcher, and the function suspends until it
        // returns.
        withContext(Dispatchers.Main) { GlobalContext.get().get<FloatingViewManager>().updateFloatingViews(true) }
    }
}
