package pen

import stylus.notification.SettingsProvider2

/** The pen that writes on the screen now: the phone's active pen while it is connected, else none. */
enum class StylusType {
    NONE,
    ACTIVE,
}

/** Tells which pen writes on the screen, from the active pen's state. */
class StylusDetector(private val stylus: SettingsProvider2) {
    /**
     * Connection is read on each call, so the answer follows the pen as it changes.
     */
    fun stylusType(): StylusType = if (stylus.isConnected()) StylusType.ACTIVE else StylusType.NONE
}
