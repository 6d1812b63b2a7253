package app.settings2

import com.motorola.stylus.settings.CommonBroadcastIntentReceiver

import app.settings.Logger2

import floatingview.FloatingViewManager

import o5.CoroutineLauncher

import og.AppContainer

import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2

/**
 * Records whether the stylus is attached at this point and, when an attach state exists, enables
 * the floating bubble on the launcher's context.
 */
suspend fun resetStylusAttachStateSinceReboot(receiver: CommonBroadcastIntentReceiver) {
    Logger2.e(
        receiver.TAG,
        "resetStylusAttachStateSinceReboot StylusState = " + AppContainer.instance().get<SettingsProvider2>().isStylusAttached()
    )
    SettingsPrefs.setBoolean("stylus_ever_attached_since_reboot", AppContainer.instance().get<SettingsProvider2>().isStylusAttached())
    if (AppContainer.instance().get<SettingsProvider2>().attachState != StylusMode2.NONE) {
        CoroutineLauncher.runOnContext { AppContainer.instance().get<FloatingViewManager>().updateBubbleEnableState(true) }
    }
}
