package stylus.notification

/**
 * Receives the events of the stylus state provider ([SettingsProvider2.addCallback]): connection,
 * pen mode, battery level and charge status, and attach state. Every method does nothing unless
 * overridden.
 */
interface StylusCallback {
    fun onStylusConnected(key: String, connected: Boolean, result: ConnectResult) {}

    fun onModeChanged(key: String, mode: StylusMode) {}

    fun onStatus(key: String, status: BatteryStatus) {}

    /**
     * attachState is the state read before the proxy's change was applied; see
     * StylusProxyListener.
     */
    fun onAttachState(key: String, attachState: AttachState) {}

    /** A battery level event: [level] in percent for the stylus [key]. */
    fun onEvent(level: Int, key: String) {}
}
