/*
 * Routes broadcasts from many unrelated registrations through one receiver class: the integer kind
 * fixed at construction picks a branch in onReceive, and that branch casts target to the type it
 * expects. Some branches only set a flag on their owner, such as a fragment's needsRefresh or the
 * stylus model's foreground state. Others forward what the broadcast carries: WorkManager
 * constraint states, firmware upload progress, login status, Bluetooth state or volume levels. The
 * two private extensions at the bottom serve kind 1: one classifies the tracker and the other
 * writes its state. Whoever registers the receiver must pair each kind with a target of the
 * matching type.
 */
package app.receiver

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.util.Log
import app.settings.AppContextHolder
import app.settings.LogTags
import app.settings.Logger2
import app.settings.VolumeController
import app.settings2.SettingsPrefs
import com.motorola.stylus.R
import com.motorola.stylus.fragment.canvases.CanvasesFragment
import com.motorola.stylus.fragment.checklists.CheckListsFragment
import com.motorola.stylus.fragment.journal.JournalFragment
import com.motorola.stylus.fragment.notes.NotesFragment
import com.motorola.stylus.manager.NoteManagerActivity
import com.motorola.stylus.note.LockScreenNoteHelper
import com.motorola.stylus.ota.gui.fwUpgrade.FwUpgradeService
import com.motorola.stylus.bellanix.activity.BellaNixActivity
import firmware.FirmwareUploadListener
import floatingview.CleanupCoroutine
import floatingview.FloatingViewManager
import floatingview.NoteActivityModel
import stylus.notification.ActiveStylusNotificationModel
import stylus.notification.AttachState
import stylus.notification.BaseStylusModel
import stylus.notification.SettingsProvider2
import app.fragments.ListUtils
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.Logger
import androidx.work.impl.constraints.trackers.BatteryChargingTracker
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.BroadcastReceiverConstraintTracker
import app.ai.helper.CoroutineBuilders
import com.st.BlueSTSDK.Manager
import org.koin.core.context.GlobalContext

// One receiver shared by several components; [kind] selects the handler and [target] is its owner.
class MultiplexReceiver(val kind: Int, val target: Any?) : BroadcastReceiver() {
    /**
     * Kind 10 is the firmware upload branch, so this constructor ties the listener to the branch
     * that calls its onProgress, onComplete, onMessage and onError.
     */
    constructor(listener: FirmwareUploadListener?) : this(10, listener) {}

    /**
     * Each branch casts target without a check, so a target of the wrong type for its kind fails
     * with ClassCastException; any kind outside 0 to 14, including 2, takes the bond-state branch
     * under else.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> (target as AppCompatDelegate).applyDayNight()
            1 -> {
                val tracker = target as BroadcastReceiverConstraintTracker<Boolean>
                // g yields 0 for a charging tracker, 1 for a battery-not-low tracker and 2 for any
                // other tracker, which is then handled as the storage tracker.
                when (tracker.g) {
                    0 -> {
                        // Unlisted actions are logged and otherwise ignored, so the tracker keeps
                        // its last state; the power-connected and charging actions both set true.
                        val action = intent.action
                        if (action != null) {
                            Logger.get().debug(Logger.tagWithPrefix("BatteryChrgTracker"), "Received $action")
                            when (action) {
                                "android.intent.action.ACTION_POWER_DISCONNECTED" -> tracker.b(false)
                                "android.os.action.DISCHARGING" -> tracker.b(false)
                                "android.os.action.CHARGING" -> tracker.b(true)
                                "android.intent.action.ACTION_POWER_CONNECTED" -> tracker.b(true)
                            }
                        }
                    }
                    1 -> {
                        if (intent.action != null) {
                            Logger.get().debug(Logger.tagWithPrefix("BatteryNotLowTracker"), "Received " + intent.action)
                            when (intent.action) {
                                "android.intent.action.BATTERY_OKAY" -> tracker.b(true)
                                "android.intent.action.BATTERY_LOW" -> tracker.b(false)
                            }
                        }
                    }
                    else -> {
                        if (intent.action != null) {
                            Logger.get().debug(Logger.tagWithPrefix("StorageNotLowTracker"), "Received " + intent.action)
                            when (intent.action) {
                                "android.intent.action.DEVICE_STORAGE_LOW" -> tracker.b(false)
                                "android.intent.action.DEVICE_STORAGE_OK" -> tracker.b(true)
                            }
                        }
                    }
                }
            }
            // Kind 2 was Glide's connectivity monitor's receiver: Glide registers its own.
            3 -> CoroutineBuilders.launchJob(CleanupCoroutine(target as FloatingViewManager))
            4 -> {
                // The provisioning setting defaults to 0 when absent, so an unprovisioned device
                // or a disabled model skips both the counter and the launch.
                if (1 == Settings.Global.getInt(context.contentResolver, "device_provisioned", 0) && (target as NoteActivityModel).enabled) {
                    // The count goes up before the lock check, so it counts every qualifying
                    // broadcast, including those where no activity starts.
                    SettingsPrefs.setInt(SettingsPrefs.getInt("lnp") + 1, "lnp")
                    // The lock screen note activity starts only when the device is locked or the
                    // screen is off.
                    if (!AppContextHolder.isUnlocked() || !AppContextHolder.isScreenOn()) {
                        Logger2.logWithTag("NoteActivityModel", "startLockScreenNoteActivity")
                        com.bumptech.glide.startActivitiesSafely(context, null, true, Intent(context, LockScreenNoteHelper.lockScreenActivity).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }
            }
            // Kinds 5 to 9 read nothing from the intent; they only raise a flag on their owner.
            5 -> (target as CanvasesFragment).needsRefresh = true
            6 -> (target as CheckListsFragment).needsRefresh = true
            7 -> (target as JournalFragment).needsRefresh = true
            8 -> (target as NotesFragment).needsRefresh = true
            9 -> (target as NoteManagerActivity).dismissPending = true
            10 -> {
                val action: String? = intent.action
                if (null != action) {
                    // This check stands apart from the chain below and reports zero progress
                    // against the total; a missing total becomes Int.MAX_VALUE.
                    if (action == FwUpgradeService.ACTION_STARTED) {
                        (target as FirmwareUploadListener).onProgress(0, intent.getLongExtra(FwUpgradeService.EXTRA_TOTAL, Int.MAX_VALUE.toLong()))
                    }
                    if (action == FwUpgradeService.ACTION_PROGRESS) {
                        // For a total of 2000 and a progress of 500 the listener gets
                        // onProgress(500, 2000); a missing progress extra reads as 0.
                        val total = intent.getLongExtra(FwUpgradeService.EXTRA_TOTAL, Int.MAX_VALUE.toLong())
                        val progress = intent.getLongExtra(FwUpgradeService.EXTRA_PROGRESS, 0)
                        (target as FirmwareUploadListener).onProgress(progress, total)
                    } else if (action == FwUpgradeService.ACTION_COMPLETE) {
                        (target as FirmwareUploadListener).onComplete()
                    } else if (action == FwUpgradeService.ACTION_ERROR) {
                        // The text is null when the extra is absent; it reaches onMessage before
                        // onError is called.
                        val error = intent.getStringExtra(FwUpgradeService.EXTRA_ERROR)
                        (target as FirmwareUploadListener).onMessage(error)
                        (target as FirmwareUploadListener).onError()
                    }
                }
            }
            11 -> {
                val status: String? = intent.getStringExtra("status")
                Log.d(LogTags.get(), ("onReceive: Login status = $status").toString())
                val activity = target as BellaNixActivity

                // Login counts when the status extra equals the activity's ssoVersion; the stored
                // flag makes the fragment swap happen only once, and later matching broadcasts
                // change nothing.
                if (status == activity.ssoVersion) {
                    if (!SettingsPrefs.getBoolean2("moto_account_signed_in", false)) {
                        activity.replaceFragment(ListUtils.newFragment(activity.launchFromBubble))
                        SettingsPrefs.setBoolean("moto_account_signed_in", true)
                    }
                }
            }

            12 -> {
                // A missing state extra defaults to STATE_OFF, so such a broadcast is logged as
                // STATE_OFF.
                val extra2: Int = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
                when (extra2) {
                    BluetoothAdapter.STATE_DISCONNECTED -> Logger2.log("BT Help:" + "STATE_DISCONNECTED")
                    BluetoothAdapter.STATE_CONNECTING -> Logger2.log("BT Help:" + "STATE_CONNECTING")
                    BluetoothAdapter.STATE_CONNECTED -> Logger2.log("BT Help:" + "STATE_CONNECTED")
                    BluetoothAdapter.STATE_DISCONNECTING -> Logger2.log("BT Help:" + "STATE_DISCONNECTING")
                    BluetoothAdapter.STATE_OFF -> Logger2.log("BT Help:" + "STATE_OFF")
                    BluetoothAdapter.STATE_TURNING_ON -> Logger2.log("BT Help:" + "STATE_TURNING_ON")
                    BluetoothAdapter.STATE_ON -> Logger2.log("BT Help:" + "STATE_ON")
                    // Only this state does more than log: it may warn that Bluetooth is going off
                    // while the stylus is detached.
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        Logger2.log("BT Help:" + "STATE_TURNING_OFF")
                        val settingsProvider: SettingsProvider2 = GlobalContext.get().get<SettingsProvider2>()
                        // USER_DETACHED counts as detached whether or not the stylus is connected,
                        // but DETACHED counts only while connected; the check below still needs a
                        // connection, so a disconnected stylus never gets the toast.
                        val detached =
                            settingsProvider.attachState() === AttachState.USER_DETACHED || settingsProvider.isConnected() && settingsProvider.attachState() === AttachState.DETACHED
                        if (detached && GlobalContext.get().get<SettingsProvider2>().isConnected()) {
                            val model = target as ActiveStylusNotificationModel
                            model.showToast(R.string.bt_turned_off_while_stylus_detached_and_connected)
                        }
                    }
                }
            }

            // Any other action this receiver gets sets the flag to false.
            13 -> (target as BaseStylusModel).isUserForeground = intent.action == "android.intent.action.USER_FOREGROUND"
            14 -> {
                if (intent.action == "android.media.VOLUME_CHANGED_ACTION") {
                    val controller = target as VolumeController
                    // The level comes from the controller's own stream, not from the intent; a
                    // negative reading is passed on as 0, so -1 becomes 0 while 5 stays 5.
                    val streamVolume = controller.audioManager.getStreamVolume(controller.streamType)
                    controller.updateVolume(if (streamVolume > 0) streamVolume else 0)
                }
            }
            else -> {
                Log.d("com.st.BlueSTSDK.p", intent.action)
                Log.d("com.st.BlueSTSDK.p", "OnReceive change:" + intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", -1))
                // A missing bond-state extra defaults to BOND_NONE here, so only a broadcast that
                // reports BOND_BONDED goes on; the log line above uses -1 as its default instead.
                if (intent.getIntExtra("android.bluetooth.device.extra.BOND_STATE", BluetoothDevice.BOND_NONE) == BluetoothDevice.BOND_BONDED) {
                    val device = intent.getParcelableExtra<BluetoothDevice>("android.bluetooth.device.extra.DEVICE")
                    // The connection task is posted only when the shared manager already knows a
                    // node with the device's address, and it runs on the target node's background
                    // handler.
                    if (Manager.getSharedInstance().getNodeWithTag(device!!.address) != null) {
                        val owner = target as com.st.BlueSTSDK.Node
                        owner.backgroundHandler.post(owner.connectionTask)
                    }
                }
            }
        }
    }
}

// WorkManager's broadcast trackers (kind 1): which of the three the tracker is, and its state.
private val BroadcastReceiverConstraintTracker<Boolean>.g: Int
    get() = if (this is BatteryChargingTracker) 0 else if (this is BatteryNotLowTracker) 1 else 2

/**
 * Kind 1 branches call this with true for charging, battery okay or storage okay and with false
 * for the opposite events.
 */
private fun BroadcastReceiverConstraintTracker<Boolean>.b(value: Boolean) {
    state = value
}
