/*
 * Provides stylus settings and state backed by an SDK ActiveStylusProxy. start() asks the SDK for
 * a proxy, and the result returns through stateListener. Until a proxy is held, every query
 * returns a fallback: an empty address, -1 battery, UNKNOWN charge, WRITING mode and DETACHED.
 * Device info is cached in memory and persisted as a string, and the init block restores it.
 * refreshStatus copies the proxy's connect and attach flags into fields and replays its full state
 * into proxyListener.
 */
package stylus.notification

import android.content.Context
import app.settings2.SettingsPrefs
import common.preference
import com.motorola.stylussdk.ActiveStylusProxy
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class StylusManager(context: Context) : SettingsProvider2 {

    /**
     * refreshStatus only ever ORs into this value, so once it is true it stays true.
     */
    var hasEverBluetoothConnected: Boolean by preference(SettingsPrefs.store, "stylus_has_ever_connected", false, false, null)

    /**
     * A concurrent queue, so callbacks can be added or removed from any thread. add does not check
     * for duplicates, and remove drops one occurrence.
     */
    val callbacks = ConcurrentLinkedQueue<StylusCallback>()

    // Stored stylus info (restored from the saved JSON)
    @JvmField var stylusInfo: StylusDeviceInfo? = null
    // Persisted stylus info as JSON for quick restore
    var savedStylusInfoJsonString: String? by preference(SettingsPrefs.store, "stylus_info", null, false, null)
    // Whether the stylus was attached at the last status refresh
    var attached: Boolean = false

    val context: Context = context

    // The active stylus hardware proxy — null before first proxy request completes
    var stylusProxy: ActiveStylusProxy? = null

    var proxyJob: Job? = null

    // Receives stylus state changes (connect, mode, attach, charging, battery)
    val proxyListener: StylusProxyListener = StylusProxyListener(this)
    // Callback handed to the SDK when requesting the proxy
    val stateListener: StylusStateListener = StylusStateListener(this)

    /**
     * Starts true, and start() sets it true again before requesting the proxy.
     */
    var enabled: Boolean = true

    init {
        stylusInfo = null
        // Restore last-known stylus info from persisted JSON
        val storedInfo = savedStylusInfoJsonString
        if (storedInfo != null) {
            // An empty stored string counts as absent, and stylusInfo stays null.
            val json = storedInfo.ifEmpty { null }
            if (json != null) {
                val deserialized = runCatching { com.bumptech.glide.e_2.V(json) }
                // A failed parse clears the saved value, so it is not retried on the next
                // construction. getOrNull leaves stylusInfo null.
                if (deserialized.exceptionOrNull() != null) {
                    savedStylusInfoJsonString = ""
                }
                stylusInfo = deserialized.getOrNull()
            }
        }
    }

    /**
     * This returns the enabled flag, while isAttached returns the attached flag.
     */
    override fun isEnabled(): Boolean = enabled

    override fun isAttached(): Boolean = attached

    /**
     * This provider always reports ACTIVE, whatever the proxy says.
     */
    override fun getState(): StylusMode2 {
        return StylusMode2.ACTIVE
    }

    override fun getAddress(): String {
        return stylusProxy?.getAddress() ?: ""
    }

    /**
     * An attach status of 1 gives ATTACHED. A status of 0 while the last refresh saw the stylus
     * attached gives USER_DETACHED. A status of 0 without that, a missing proxy or any other value
     * gives DETACHED.
     */
    override fun getAttachState(): AttachState {
        val proxy = stylusProxy
        val attachVal = proxy?.getAttachStatus()
        return when {
            attachVal == 1 -> AttachState.ATTACHED
            attachVal == 0 && attached -> AttachState.USER_DETACHED
            else -> AttachState.DETACHED
        }
    }

    override fun getBatteryLevel(): Int {
        return stylusProxy?.getBatteryLevel() ?: -1
    }

    override fun getChargeStatus(): BatteryStatus {
        return stylusProxy?.getChargingStatus()?.let { toBatteryStatus(it) }
            ?: BatteryStatus.UNKNOWN
    }

    override fun getHasEverConnected(): Boolean {
        return hasEverBluetoothConnected
    }

    /** The pen's working mode (not the kind of stylus, which [getMode] gives). */
    fun getPenMode(): StylusMode {
        // Any unknown mode value, or a missing proxy, falls back to WRITING.
        return stylusProxy?.getMode()?.let { modeVal ->
            when (modeVal) {
                0 -> StylusMode.WRITING
                1 -> StylusMode.MOUSE
                2 -> StylusMode.GESTURE
                else -> StylusMode.WRITING
            }
        } ?: StylusMode.WRITING
    }

    /**
     * When disconnected, refreshStylusInfo finds no address and changes nothing. The value
     * returned is then whatever was restored at construction or last stored.
     */
    override fun getStylusInfo(): StylusDeviceInfo? {
        // When disconnected, refresh and return the latest cached stylusInfo
        if (!isConnected()) {
            refreshStylusInfo()
            return stylusInfo
        }

        // When connected, query the SDK for up-to-date info
        val address = getAddress().takeIf { isConnected() && it.isNotEmpty() }
        if (address != null) {
            val proxy = stylusProxy
            val freshInfo = proxy?.getStylusInfo(address)?.let { com.bumptech.glide.e_2.U(it, address) }
            if (freshInfo != null) {
                stylusInfo = freshInfo
                return freshInfo
            }
            // When connected but the SDK returns no info, this gives null rather than the cached
            // value. Unlike refreshStylusInfo, it does not persist the result.
            return null
        }
        return null
    }

    override fun addCallback(callback: StylusCallback) {
        val set = callbacks
        set.add(callback)
    }

    override fun removeCallback(callback: StylusCallback) {
        val set = callbacks
        set.remove(callback)
    }

    fun requestProxy() {
        // The proxy arrives asynchronously through stateListener. DelayedStylusRefresh calls this
        // again after counting a retry.
        ActiveStylusProxy.getActiveStylusProxy(context, stateListener)
    }

    fun refreshStylusInfo() {
        val addr = getAddress().let { if (isConnected() && it.isNotEmpty()) it else null }
        var deviceInfo: StylusDeviceInfo? = null
        if (addr != null) {
            deviceInfo = stylusProxy?.getStylusInfo(addr)?.let { com.bumptech.glide.e_2.U(it, addr) }
        }
        if (deviceInfo != null) {
            stylusInfo = deviceInfo
            // The init block parses this string back, and a string it cannot parse is cleared
            // there.
            savedStylusInfoJsonString = deviceInfo.toString()
        }
    }

    override fun isConnected(): Boolean {
        // Connect state 1 means connected. A missing proxy counts as disconnected.
        return stylusProxy?.getConnectState() == 1
    }

    override fun start() {
        // A proxy is requested only while none is held. Once one is set, calls do nothing.
        if (stylusProxy == null) {
            enabled = true
            requestProxy()
        }
    }

    companion object {
        @JvmStatic
        fun launchOnWorker(manager: StylusManager, stylusCallback: Function1<StylusCallback, Unit>) {
            // Runs ProxyCoroutine with the given callback action in a new MainScope, which uses
            // the main dispatcher.
            MainScope().launch { ProxyCoroutine(manager, stylusCallback, null).invoke(this) }
        }

        /** Stores the connection flags and replays the current proxy state to the listener. */
        @JvmStatic
        fun refreshStatus(manager: StylusManager) {
            val stylusProxy = manager.stylusProxy
            // Connected now, or connected before. For example, a stored true while currently
            // disconnected stays true.
            manager.hasEverBluetoothConnected =
                stylusProxy != null && stylusProxy.getConnectState() == 1 || manager.getHasEverConnected()
            val stylusProxy2 = manager.stylusProxy
            // Set before the replays below, so a listener that calls getAttachState during
            // onAttachStatusChanged sees the new flag.
            manager.attached = stylusProxy2 != null && stylusProxy2.getAttachStatus() == 1
            // The third argument is 0 when connected and 1 otherwise. A missing proxy replays
            // state 0 with 1.
            manager.proxyListener.onConnectStateChanged(
                manager.getAddress(),
                manager.stylusProxy?.getConnectState() ?: 0,
                if (manager.stylusProxy?.getConnectState() == 1) 0 else 1
            )
            manager.proxyListener.onModeChanged(
                manager.getAddress(),
                manager.stylusProxy?.getMode() ?: 0
            )
            manager.proxyListener.onAttachStatusChanged(
                manager.getAddress(),
                manager.stylusProxy?.getAttachStatus() ?: 0
            )
            manager.proxyListener.onChargeStatusChanged(
                manager.getAddress(),
                manager.stylusProxy?.getChargingStatus() ?: 0
            )
            // A missing proxy replays 0 here, even though getBatteryLevel would report -1.
            manager.proxyListener.onBatteryLevelChanged(
                manager.getAddress(),
                manager.stylusProxy?.getBatteryLevel() ?: 0
            )
        }
    }
}

