package stylus.notification

/**
 * A listener of the stylus models (battery, removal reminder, last location, notifications): the
 * pen's slot, the screen, the charge state, the connection and the battery level.
 */
interface StylusListener {
    /**
     * No stylus key here: ContextProvider drops it before telling listeners.
     */
    fun onAttachStateChanged(state: AttachState) {}

    fun onScreenStateChanged(screenOn: Boolean, unlocked: Boolean) {}

    fun onStylusStatus(address: String?, status: BatteryStatus) {}

    /**
     * Address and result may be null here, unlike in StylusCallback.
     */
    fun onConnectChanged(address: String?, connected: Boolean, result: ConnectResult?) {}

    /** A battery level event, in percent. */
    fun onPenEvent(level: Int) {}
}
