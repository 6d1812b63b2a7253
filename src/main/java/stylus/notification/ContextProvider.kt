package stylus.notification

import android.content.Context

/**
 * The stylus model that hands the stylus events on to the stylus listeners: the permission and
 * notification model, the charging and removal notifications, the battery reminder and the last
 * location. Koin builds it (app.di.ServiceDefinitions' default kind).
 */
class ContextProvider(context: Context) : BaseStylusModel(context) {
    val notificationModel = ActiveStylusNotificationModel(this)
    val chargeErrorHandler = StylusNotificationHandler(this)

    /**
     * Every event reaches the listeners in this order, notification model first.
     */
    val listeners: List<StylusListener> = listOf(
        notificationModel,
        chargeErrorHandler,
        BatteryHandler(this),
        LocationAttachListener(this)
    )

    override fun onStylusConnected(key: String, connected: Boolean, result: ConnectResult) {
        listeners.forEach { it.onConnectChanged(key, connected, result) }
    }

    override fun onStatus(key: String, status: BatteryStatus) {
        listeners.forEach { it.onStylusStatus(key, status) }
    }

    override fun onAttachState(key: String, attachState: AttachState) {
        // Listeners get only the state; the stylus key is dropped.
        listeners.forEach { it.onAttachStateChanged(attachState) }
    }

    override fun onScreenState(screenOn: Boolean, keyguardLocked: Boolean) {
        listeners.forEach { it.onScreenStateChanged(screenOn, keyguardLocked) }
    }

    override fun onEvent(event: Int, key: String) {
        // The event number is the battery level in percent (see StylusCallback.onEvent); the key
        // is dropped.
        listeners.forEach { it.onPenEvent(event) }
    }
}
