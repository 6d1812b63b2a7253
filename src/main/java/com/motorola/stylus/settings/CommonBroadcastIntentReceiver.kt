/*
 * Reacts to three system broadcasts for the stylus app. After a package update or a boot, it
 * queues the note database upgrade as unique WorkManager work. In the same two cases, when the
 * support_v6_p1_features resource is true, it changes which note activities are enabled through
 * setComponentEnabled. A boot also restores the hardware stylus use state from a saved preference.
 * On a locale change it reposts the stylus removed notification if the companion flag says it is
 * up, then resubmits the app's notification channels so the "Stylus Removed" channel takes the new
 * language's name.
 */
package com.motorola.stylus.settings

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.bumptech.glide.e_2
import com.motorola.stylus.R
import com.motorola.stylus.data.NoteDBUpgradeWorker

import stylus.notification.StylusMode2
import stylus.notification.SettingsProvider2

import app.settings.LogTags
import app.settings.Logger2
import app.settings2.SettingsPrefs
import app.settings2.resetStylusAttachStateSinceReboot

import app.stylus.BitMasks
import app.stylus.PayAttentionState

import motorola.core_services.misc.MotoExtHwManager

import coroutines.CoroutineLauncher

import org.koin.core.context.GlobalContext

/**
 * Each broadcast is handled synchronously inside onReceive; only the stylus attach-state reset is
 * handed off to a coroutine.
 */
class CommonBroadcastIntentReceiver : BroadcastReceiver() {
    val tag: String = CommonBroadcastIntentReceiver::class.java.simpleName

    /**
     * These are fixed activity names toggled by enableGalnoliaComponents. unflattenFromString
     * returns null for a string without a slash, which is why each one is nullable and later used
     * through ?.let.
     */
    private val mergedNotes =
        ComponentName.unflattenFromString("com.motorola.stylus/com.motorola.stylus.MergedNotesActivity")
    private val unlimitedCanvas =
        ComponentName.unflattenFromString("com.motorola.stylus/com.motorola.stylus.UnlimitedCanvasActivity")
    private val journal =
        ComponentName.unflattenFromString("com.motorola.stylus/com.motorola.stylus.note.text.JournalNoteActivity")
    private val aliasMergedNotes =
        ComponentName.unflattenFromString("com.motorola.stylus/com.motorola.stylus.AliasMergedNotesActivity")

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Logger2.debug(tag, "onReceive action = $action")
        when (action) {
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // The auto_sync_dialog_on_launch preference is only ever set to true here; when
                // e_2.l() is false the stored value is left as it was.
                if (e_2.l()) {
                    SettingsPrefs.setBoolean("auto_sync_dialog_on_launch", true)
                }
                //enqueue note db upgrade
                val workManager = WorkManager.getInstance(context)
                Logger2.info("NoteDBUpgradeWorker", "enqueuing db upgrade work")
                // force_update false reaches the worker as input data; what it changes is decided
                // inside NoteDBUpgradeWorker.
                val inputData = Data.Builder().putBoolean("force_update", false).build()
                val request = OneTimeWorkRequest.Builder(NoteDBUpgradeWorker::class.java)
                    .setInputData(inputData)
                    .build()
                // Under the unique name MotoNoteDBUpgrade, APPEND_OR_REPLACE queues this request
                // behind any pending or running upgrade instead of running two at once, and starts
                // a fresh chain if the earlier one failed or was cancelled.
                workManager.enqueueUniqueWork("MotoNoteDBUpgrade", ExistingWorkPolicy.APPEND_OR_REPLACE, request)

                // The flag is read through the Context registered in Koin. When the flag is false,
                // no component state is touched, so earlier enabled settings stay as they are.
                val isGalnoliaD = GlobalContext.get().get<Context>().resources
                        .getBoolean(R.bool.support_v6_p1_features)
                //enable merged notes and unlimited canvas, disable journal and alias merged notes
                if (isGalnoliaD) {
                    enableGalnoliaComponents(context)
                }
            }

            Intent.ACTION_BOOT_COMPLETED -> {
                Logger2.info(tag, "on Reboot")
                // The reset runs in a coroutine, and nothing in onReceive waits for it to finish.
                CoroutineLauncher.launch { resetStylusAttachStateSinceReboot(this@CommonBroadcastIntentReceiver) }
                //set the stylus use state from the saved preference
                if (BitMasks.enabled &&
                    GlobalContext.get().get<SettingsProvider2>().getStylusMode() != StylusMode2.NONE
                ) {
                    // A missing preference counts as false. True gives use state 0 (logged as
                    // finger mode) and false gives 1 (stylus mode). Neither call happens when
                    // BitMasks.enabled is false or the stylus mode is NONE.
                    if (SettingsPrefs.getBoolean2("check_to_enable_stylus_mode",false)) {
                        Logger2.info(tag, "Setting the device to finger mode")
                        MotoExtHwManager.getInstance(GlobalContext.get().get<Context>())
                            .setStylusUseState(0)
                    } else {
                        Logger2.info(tag, "Setting the device to stylus mode")
                        MotoExtHwManager.getInstance(GlobalContext.get().get<Context>())
                            .setStylusUseState(1)
                    }
                }

                //enqueue note db upgrade
                val workManager = WorkManager.getInstance(context)
                Logger2.info("NoteDBUpgradeWorker", "enqueuing db upgrade work")
                val inputData = Data.Builder().putBoolean("force_update", false).build()
                val request = OneTimeWorkRequest.Builder(NoteDBUpgradeWorker::class.java)
                    .setInputData(inputData)
                    .build()
                // This is the same unique work as after a package update, so a package update
                // broadcast followed by a boot chains the second upgrade after the first instead
                // of running them in parallel.
                workManager.enqueueUniqueWork("MotoNoteDBUpgrade", ExistingWorkPolicy.APPEND_OR_REPLACE, request)

                val isGalnoliaD = GlobalContext.get().get<Context>().resources
                        .getBoolean(R.bool.support_v6_p1_features)
                //enable merged notes and unlimited canvas, disable journal and alias merged notes
                if (isGalnoliaD) {
                    enableGalnoliaComponents(context)
                }
            }
            Intent.ACTION_LOCALE_CHANGED -> {
                // Re-post the stylus removed notification with the strings of the new locale.
                if (removedNotificationShown) {
                    // The block only runs when removedNotificationShown is already true, so this assignment leaves it
                    // unchanged.
                    removedNotificationShown = true

                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                    // reuse or create the channel
                    if (removedChannel == null) {
                        removedChannel = notificationManager.getNotificationChannel("Stylus Removed")
                        if (removedChannel == null) {
                            removedChannel = NotificationChannel(
                                "Stylus Removed",
                                context.getString(R.string.notification_title_stylus_removed),
                                NotificationManager.IMPORTANCE_HIGH
                            )
                        }
                    }
                    // Creating a channel whose id already exists updates its name instead of
                    // adding a second channel.
                    notificationManager.createNotificationChannel(removedChannel)

                    // cancel all previous notifications
                    notificationManager.cancelAll()

                    // create the notification
                    val notificationBuilder: Notification.Builder =
                        Notification.Builder(context, "Stylus Removed")
                            .setColor(context.getColor(R.color.colorAccent))
                            .setContentTitle(context.getString(R.string.notification_title_stylus_removed))
                            .setStyle(
                                Notification.BigTextStyle()
                                    .bigText(context.getString(R.string.notification_content_stylus_removed))
                            )
                            .setSmallIcon(R.mipmap.ic_stylus_notif)

                    // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
                    // FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes its
                    // extras.
                    val flags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

                    // Both PendingIntents use request code 0, but their intent actions differ, so
                    // the system keeps them as two separate intents. Setting the package limits
                    // each broadcast to this app.
                    val gotItAction: Notification.Action = Notification.Action.Builder(
                        null,
                        context.getString(R.string.tutorial_got_it),
                        PendingIntent.getBroadcast(context,
                            0,
                            Intent("stylus.intent.action.GOT_IT").apply {
                                `package` = context.packageName
                            },
                            flags
                        )
                    ).build()

                    notificationBuilder.addAction(gotItAction)
                    notificationBuilder.setDeleteIntent(
                        PendingIntent.getBroadcast(context,
                            0,
                            Intent("stylus.intent.action.DISMISS").apply {
                                `package` = context.packageName
                            },
                            flags))

                    // Id 1 identifies this notification, so posting again with id 1 replaces it.
                    notificationManager.notify(1, notificationBuilder.build())

                }

                // update any existing channels
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Every channel of this app is submitted again. Only "Stylus Removed" is renamed
                // to the new locale's title and cached in removedChannel; the others are passed
                // back unchanged.
                notificationManager.notificationChannels.forEach { channel ->
                    val id = channel.id
                    var notify = notificationManager.getNotificationChannel(id)
                    if (notify != null) {
                        if (id == "Stylus Removed") {
                            notify.name = context.getString(R.string.notification_title_stylus_removed)
                            removedChannel = notify
                        }
                        notificationManager.createNotificationChannel(notify)
                    }
                }

            }
            else -> {}
        }
    }

    /**
     * Enables the merged notes and unlimited canvas activities and disables journal and alias
     * merged notes, each only when its ComponentName is non-null. It then stops the pay attention
     * state and clears the recording flag.
     */
    private fun enableGalnoliaComponents(context: Context) {
        //enable merged notes and unlimited canvas, disable journal and alias merged notes
        mergedNotes?.let { setComponentEnabled(context, true, it)}
        unlimitedCanvas?.let { setComponentEnabled(context, true, it)}
        journal?.let {setComponentEnabled(context, false, it)}
        aliasMergedNotes?.let { setComponentEnabled(context, false, it)}
                // ensure pay attention is stopped and not recording
        PayAttentionState.stopPayAttention()
        PayAttentionState.setRecording(false)
        Log.d(LogTags.tag(), "Enabled/Disabled Galnolia components")
    }

    /**
     * Companion fields are static, so their values last for the whole process rather than one
     * broadcast; this is how the locale branch knows whether the notification was shown.
     */
    companion object {
        // the "Stylus Removed" notification: whether it is up, and its channel once looked up
        var removedNotificationShown = false
        var removedChannel: NotificationChannel? = null

        /**
         * Writes the enabled setting only when it differs from the stored one.
         * getComponentEnabledSetting returns COMPONENT_ENABLED_STATE_DEFAULT (0) for a component
         * never changed at runtime, so the first call always writes: for example, enable true
         * gives newState 1 against 0. DONT_KILL_APP keeps the app process alive while the change
         * applies.
         */
        fun setComponentEnabled(context: Context, enable: Boolean, component: ComponentName) {
            val newState =
                if (enable) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                else PackageManager.COMPONENT_ENABLED_STATE_DISABLED

            val currentState: Int = context.packageManager.getComponentEnabledSetting(component)
            Log.d(
                LogTags.tag(),
                "enable $component, newState = $newState, currentState = $currentState"
            )
            if (newState != currentState) {
                context.packageManager.setComponentEnabledSetting(
                    component,
                    newState,
                    PackageManager.DONT_KILL_APP
                )
            }
        }
    }
}
