package stylus.notification

import com.motorola.stylussdk.ActiveStylusProxy

/**
 * Handed to the SDK with the proxy request: keeps the proxy in the manager, listens to it and
 * replays its state to the manager's callbacks.
 */
class StylusStateListener(private val manager: StylusManager) : ActiveStylusProxy.ProxyCallback {
    /** Proxy requests repeated by [DelayedStylusRefresh]. */
    var retryCount = 0

    override fun onProxyConnected(proxy: ActiveStylusProxy) {
        // Kept first, so listener events already find the proxy in the manager.
        manager.stylusProxy = proxy
        proxy.registerListener(manager.proxyListener)
        // Replays the current state, so callbacks don't wait for the next change.
        StylusManager.refreshStatus(manager)
    }
}
