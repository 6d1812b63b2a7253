package stylus.notification

import com.motorola.stylussdk.ActiveStylusProxy

/**
 * Listens to the stylus proxy and tells each of the manager's callbacks of the change.
 */
class StylusProxyListener(private val manager: StylusManager) : ActiveStylusProxy.StylusListener {
    override fun onConnectStateChanged(address: String, state: Int, reason: Int) {
        // 1 is the connected state; only then is the pen's info refreshed and the ever-connected
        // flag set.
        if (state == 1) {
            manager.hasEverBluetoothConnected = true
            manager.refreshStylusInfo()
        }
        StylusManager.launchOnWorker(manager, StatusReportLambda(address, state, reason))
    }

    override fun onModeChanged(address: String, mode: Int) {
        // The last argument picks the event: 2 mode, 1 charge status, 0 battery level.
        StylusManager.launchOnWorker(manager) { CallbackLambda(address, mode, 2).invoke(it) }
    }

    override fun onAttachStatusChanged(address: String, status: Int) {
        // The state is read before the flag is updated, so a pen leaving its slot reads as
        // pulled out by the user.
        val state = manager.getAttachState()
        // 1 means the pen is in its slot.
        manager.attached = status == 1
        // state was captured above, so the callbacks get it even though they run later on the
        // worker.
        StylusManager.launchOnWorker(manager) { it.onAttachState(address, state) }
    }

    override fun onChargeStatusChanged(address: String, status: Int) {
        StylusManager.launchOnWorker(manager) { CallbackLambda(address, status, 1).invoke(it) }
    }

    override fun onBatteryLevelChanged(address: String, level: Int) {
        StylusManager.launchOnWorker(manager) { CallbackLambda(address, level, 0).invoke(it) }
    }
}
