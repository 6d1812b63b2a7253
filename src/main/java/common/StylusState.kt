package common

import stylus.notification.ConnectResult
import stylus.notification.SettingsProvider2
import stylus.notification.StylusCallback

/** Tells [callback] the stylus's current state at once, as the provider's events would. */
fun notifyCallback(settings: SettingsProvider2, callback: StylusCallback) {
    // The callbacks are fed in this order: connection, attach state, charge status, battery level.
    // onEvent takes the key second.
    val key = settings.address
    callback.onStylusConnected(key, settings.isConnected, if (settings.isConnected) ConnectResult.SUCCEED else ConnectResult.FAILED)
    callback.onAttachState(key, settings.attachState)
    callback.onStatus(key, settings.chargeStatus)
    callback.onEvent(settings.batteryLevel, key)
}
