/*
 * Turns stylus events into prompts for the user: floating toasts for connection changes, and a
 * small queue of permission, Bluetooth and tips screens. Listener callbacks and the setup-complete
 * observer call pushActivityToTask or maybeShowStylusTips, which add action strings to
 * pendingActions. popActivity then drops the actions that no longer apply and launches the one
 * that sorts first. Toasts go through showToast, and the hasShownAToast observer drains
 * toastQueue, so a new toast waits while another is attached.
 */
package stylus.notification

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.core.AppContainer
import coroutines.CoroutineLauncher
import app.receiver.MultiplexReceiver
import app.settings.AppContextHolder
import app.settings.ContentSettingValue
import app.settings.Logger2
import app.settings2.SettingsPrefs
import app.settings2.StylusSettingsViewModel
import com.bumptech.glide.startActivitiesSafely
import com.motorola.stylus.R
import floatingview.delayedRefresh
import floatingview.AttachOrDetachListener
import org.koin.core.context.GlobalContext
import floatingview.FloatingWindowView
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates

class ActiveStylusNotificationModel(
        private val model: BaseStylusModel) : StylusListener {

    companion object {
        private const val TAG = "ActiveStylusNotificationModel"
        private const val PERMISSION_OVERLAY_REQUEST_2 = "com.motorola.stylus.permission_overlay_request_2"
        private const val PERMISSION_BLUETOOTH_REQUEST_3 = "com.motorola.stylus.permission_bluetooth_request_3"
        private const val VALUE_PROP_DIALOG_1 = "com.motorola.stylus.valueprop_dialog_1"
        private const val ACTION_REQUEST_ENABLE3 = "android.bluetooth.adapter.action.REQUEST_ENABLE3"
    }

    private var settingObserver: Any? = null
    private var attachObserver: Any? = null
    var waitingForBluetooth = false
    private var toastShown = false
    /**
     * Resolved from model on first use, which already happens during init when the receiver is
     * registered.
     */
    val context: Context by lazy { model.context }

    /** Set after the user turned the Bluetooth request down more than once; the next request closes the screen. */
    var userDeniedRepeatedly = false
    var bluetoothPermissionRequested = false
    val startActivityForResultContract = ActivityResultContracts.StartActivityForResult()
    val requestPermissionContract = ActivityResultContracts.RequestPermission()
    // registered by StylusPermissionApplyActivity while it is shown
    lateinit var startActivityForResultLauncher: ActivityResultLauncher<Intent>
    /**
     * As with the launcher above, reading this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Starts holding the overlay request, so the first push of that same action leaves the size at
     * 1 and launches it at once. mutableSetOf keeps insertion order and ignores duplicates.
     */
    val pendingActions = mutableSetOf(PERMISSION_OVERLAY_REQUEST_2)
    private val toastQueue: MutableList<FloatingWindowView> = Collections.synchronizedList(LinkedList())

    /**
     * Each toast's attach listener keeps this in step, setting it to true on attach and false on
     * detach.
     */
    var hasShownAToast: Boolean by Delegates.observable(false) { _, _, shown ->
        // Once the current toast is gone, the next queued one is shown
        if (!shown && toastQueue.isNotEmpty()) {
            // removeAt(0) takes toasts in the order showToast queued them. Once the next toast
            // attaches, its own listener sets the flag back to true.
            val next = toastQueue.removeAt(0)
            next.show(true)
            CoroutineLauncher.launch(delayedRefresh(next))
        }
    }

    init {
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
        context.registerReceiver(MultiplexReceiver(12, this), filter, "com.motorola.stylus.ONLY_MOTO_NOTE", null, 4)

        AtomicBoolean(false)
        // Watches the secure user_setup_complete value. When it becomes true while the stylus is
        // in active mode, the overlay request is queued.
        ContentSettingValue(Settings.Secure::class.java, context.contentResolver, "user_setup_complete", false, { setupComplete: Any? ->
            if (setupComplete as Boolean && isStylusActive()) {
                pushActivityToTask(PERMISSION_OVERLAY_REQUEST_2, "onDeviceProvisionStateChanged")
            }
        }, false)
    }

    override fun onConnectChanged(key: String?, connected: Boolean, result: ConnectResult?) {
        // A disconnect shows the action-disabled text, not a separate disconnected message.
        showToast(if (connected) R.string.active_pen_connected else R.string.toast_stylus_action_disabled)
        maybeShowStylusTips("onConnectChanged")
    }


    override fun onAttachStateChanged(attachState: AttachState) {
        val state = attachState == AttachState.USER_DETACHED
        // Only a user detach with the stylus active touches Bluetooth. A missing BLUETOOTH_CONNECT
        // grant queues the permission screen. With the grant, an adapter that is off is switched
        // on directly, but only when auto turn-on is available.
        if (state && isStylusActive()) {
            if (!hasBluetoothConnectPermission()) {
                pushActivityToTask(PERMISSION_BLUETOOTH_REQUEST_3, "request Bt connection permission")
            } else if (!bluetoothAdapter.isEnabled && hasBluetoothConnectPermission()
                    && GlobalContext.get().get<StylusSettingsViewModel>().autoTurnOnBtAvailable) {
                bluetoothAdapter.enable()
            }
        }

        if (attachState == AttachState.USER_DETACHED) {
            CoroutineLauncher.launch { onAttachChanged() }
        }
    }

    override fun onStylusStatus(key: String?, status: BatteryStatus) {}

    override fun onScreenStateChanged(screenOn: Boolean, locked: Boolean) {
        maybeShowStylusTips("onScreenStateChanged")
    }

    override fun onPenEvent(event: Int) {}

    private fun isStylusActive() =
            GlobalContext.get().get<SettingsProvider2>().stylusMode == StylusMode2.ACTIVE

    fun hasBluetoothConnectPermission(): Boolean {
        return context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
    }


    fun requestBluetoothEnable() {
        startActivitiesSafely(context, null, true, Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE))
    }

    val bluetoothAdapter: BluetoothAdapter
        get() = ContextCompat.getSystemService(context, BluetoothManager::class.java)!!.adapter

    fun popActivity(reason: String) {
        pendingActions.indices
        if (!SettingsPrefs.getBoolean2("bluetooth_can_show", true) && pendingActions.contains(PERMISSION_BLUETOOTH_REQUEST_3)) {
            pendingActions.remove(PERMISSION_BLUETOOTH_REQUEST_3)
        }

        if (SettingsPrefs.getBoolean2("overlay_can_show", true)) {
            context
        }

        // The overlay request is removed before sorting when it may not be shown or the overlay
        // permission is already granted.
        if ((!SettingsPrefs.getBoolean2("overlay_can_show", true) || Settings.canDrawOverlays(context))
                && pendingActions.contains(PERMISSION_OVERLAY_REQUEST_2)) {
            pendingActions.remove(PERMISSION_OVERLAY_REQUEST_2)
        }

        // Sorts by the last character of each action string. For example, {overlay "_2", bluetooth
        // "_3"} yields overlay first, and the value-prop "_1" beats both. The two actions ending
        // in "3" keep set order because sortedWith is stable.
        val sortedActivities = pendingActions.sortedWith(compareBy { it.last() })

        // Each call launches only the first action. It stays in pendingActions, so a later call
        // can launch it again unless the checks above drop it.
        if (sortedActivities.size > 0) {
            val action = sortedActivities[0]
            Logger2.log(TAG, "popActivity [$reason]: action = $action")
            when (action) {
                PERMISSION_BLUETOOTH_REQUEST_3 -> {
                    // When Bluetooth is already on, nothing is launched, and the action remains
                    // pending.
                    if (!bluetoothAdapter.isEnabled) {
                        startActivitiesSafely(context, null, true, Intent(action))
                    }
                }
                ACTION_REQUEST_ENABLE3 -> {
                    requestBluetoothEnable()
                }

                PERMISSION_OVERLAY_REQUEST_2 -> {
                    startActivitiesSafely(context, null, true, Intent(action))
                }

                VALUE_PROP_DIALOG_1 -> {
                    val uiMode = context.resources.configuration.uiMode
                    var darkModeActive = false
                    // This masked uiMode test only picks the tips variant that tipsSetting
                    // returns. maybeShowStylusTips uses the same test to pick the key it checks.
                    if ((uiMode and 48) == 32) {
                        darkModeActive = true
                    }
                    AppContainer.showTips(AppContainer.tipsSetting(true, darkModeActive), context)
                }
            }

        }
    }

    fun pushActivityToTask(action: String, reason: String) {
        Logger2.log(TAG, "pushActivityToTask [$reason]: $action")
        pendingActions.add(action)
        // An immediate pop happens only when the overlay action is the sole entry. Pushing
        // bluetooth while overlay is still pending makes the size 2, so it just waits.
        if (pendingActions.size == 1 && action == PERMISSION_OVERLAY_REQUEST_2) {
            Logger2.log(TAG, "pushActivityToTask [$reason]: OVERLAY")
            popActivity(reason)
        }

    }

    fun maybeShowStylusTips(reason: String) {
        val settingsProvider = GlobalContext.get().get<SettingsProvider2>()
        // Every condition must hold: active mode, the model enabled, the screen on and
        // interactive, and the device provisioned.
        if (settingsProvider.isStylusActive() && model.enabled && AppContextHolder.isScreenOn()
                && ContextCompat.getSystemService(context, PowerManager::class.java)!!.isInteractive
                && Settings.Global.getInt(context.contentResolver, "device_provisioned", 0) == 1) {
            val uiMode = context.resources.configuration.uiMode
            var darkModeActive = false
            if ((uiMode and 48) == 32) {
                darkModeActive = true
            }
            // The tips are queued only while the shared-pref key of the current variant is false.
            // Because the value-prop action sorts first, the popActivity below launches the tips,
            // not a permission screen.
            if (!SettingsPrefs.getBoolean2(AppContainer.tipsSetting(true, darkModeActive).spKey, false)) {
                pushActivityToTask(VALUE_PROP_DIALOG_1, "Stylus tips")
                popActivity(reason)
            }
        }
    }

    fun showToast(stringId: Int) {
        val context = this.context
        val message = context.getString(stringId)
        val floatingView = FloatingWindowView(context, null, 0, 0)
        val view = android.view.LayoutInflater.from(context).inflate(R.layout.layout_note_toast, floatingView, true)
        val text = view.findViewById<AppCompatTextView>(R.id.toast_message)
        val icon = view.findViewById<AppCompatImageView>(R.id.toast_icon)
        icon.setImageResource(R.drawable.ic_toast_icon)
        text.text = message
        // This listener drives hasShownAToast, which in turn shows the next queued toast when this
        // one detaches.
        floatingView.attachOrDetachListener = AttachOrDetachListener { attached -> hasShownAToast = attached }
        // If a toast is already attached, this one is queued instead of shown. It is shown by the
        // observer once the current toast detaches.
        if (!hasShownAToast) {
            floatingView.show(true)
            CoroutineLauncher.launch(delayedRefresh(floatingView))
        } else {
            toastQueue.add(floatingView)
        }
    }
}
