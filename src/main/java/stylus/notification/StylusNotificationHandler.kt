/*
 * Posts and clears two stylus notifications, a charging error and a loss reminder, in response to
 * StylusListener callbacks and to broadcasts sent by the buttons on those notifications. Stylus
 * state is read on demand from SettingsProvider2 and StylusSettingsViewModel through Koin's
 * GlobalContext. Reminder timing lives in one DetachTimeTracker shared by the screen, connect and
 * attach callbacks. Attach changes record or reset the detach and screen-off times, screen-on
 * events check them to decide whether to show the reminder, and connecting or attaching clears it.
 * Both Notification objects are built once, at construction, and reused for every notify.
 */
package stylus.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.Bitmap
import android.graphics.drawable.VectorDrawable
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import org.koin.core.context.GlobalContext
import app.settings2.SettingsPrefs
import app.settings2.StylusSettingsViewModel
import app.stylus.BitMasks
import app.stylus.FeatureFlags
import com.motorola.stylus.R
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

class StylusNotificationHandler(val model: BaseStylusModel) : StylusListener {
    /**
     * Resolved from Koin on first use. Property initializers run top to bottom, so this must stay
     * above the two notification fields whose builders read it.
     */
    private val contextLazy = lazy { GlobalContext.get().get<Context>() }
    /**
     * Accumulates the channels that createChannels registers. The locale receiver empties it
     * before rebuilding.
     */
    private val channels = ArrayList<NotificationChannel>()
    private val notificationManagerLazy = lazy {
        contextLazy.value.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * Holds the detach, screen-off and last-screen-on timestamps and the per-session shown flag
     * that the callbacks below read and reset.
     */
    private val removalState = DetachTimeTracker()
    /**
     * Built once here, so its strings, night-mode image and the mode-dependent icon reflect the
     * state at construction time.
     */
    private var chargingErrorNotification = buildChargingErrorNotification()
    private var removalNotification = buildRemovalNotification()

    init {
        // Channels have to exist before either notification can be posted. ensureChannel recreates
        // them later if none are found.
        createChannels()
        // Channel names are localized, so rebuild them when the locale changes.
        contextLazy.value.broadcastReceiver(
            arrayOf(Intent.ACTION_LOCALE_CHANGED),
            ONLY_MOTO_NOTE_PERMISSION,
            receiverFlags = Context.RECEIVER_EXPORTED
        ) {
            channels.clear()
            // Registering a channel again under the same ID updates its name and description, so
            // the new locale takes effect.
            createChannels()
        }

        contextLazy.value.broadcastReceiver(
            arrayOf(
                "com.motorola.stylus.deleteRemoval",
                ACTION_GOT_IT,
                ACTION_STYLUS_SETTINGS
            ),
            ONLY_MOTO_NOTE_PERMISSION,
            receiverFlags = Context.RECEIVER_NOT_EXPORTED
        ) {
            // Falls back to 0 when the extra is missing, which matches neither notification ID, so
            // only ID-independent branches can act.
            val id = it.getIntExtra("notificationId", 0)
            when {
                it.action == ACTION_GOT_IT -> {
                    // Got-it on the reminder clears it only when the stylus is neither connected
                    // nor attached. Otherwise the connect and attach paths own the clearing.
                    if (!GlobalContext.get().get<SettingsProvider2>().isConnected && GlobalContext.get().get<SettingsProvider2>().attachState !== AttachState.ATTACHED && id == NOTIFICATION_ID_REMOVAL) {
                        clearRemoval()
                    }
                    if (id == NOTIFICATION_ID_CHARGE_ERROR) {
                        // Clears the charging error directly. clearRemoval is not used here
                        // because it also resets reminder timestamps.
                        getNotificationManager().cancel(NOTIFICATION_ID_CHARGE_ERROR)
                    }
                }

                it.action == ACTION_STYLUS_SETTINGS -> {
                    if (!GlobalContext.get().get<SettingsProvider2>().isConnected
                        && GlobalContext.get().get<SettingsProvider2>().attachState !== AttachState.ATTACHED
                    ) {
                        // Unlike the got-it branch, the notification ID is not checked here. The
                        // only sender of this action is the reminder's first button.
                        clearRemoval()
                    }
                }

                // Swiping the removal notification away fires its delete intent: no more
                // reminders this session.
                it.action == ACTION_DELETE_REMOVAL -> {
                    removalState.setNotificationShown(true)
                }
            }
        }
    }

    override fun onPenEvent(i: Int) {}

    override fun onStylusStatus(name: String?, status: BatteryStatus) {
        val stylusState = status.state
        // Any battery state from 2 through 5 raises the charging error. Other states leave an
        // already-posted error alone.
        if (stylusState == 2 || stylusState == 3 || stylusState == 4 || stylusState == 5) {
            // Skipping when the notification is already showing avoids re-posting it on every
            // status update.
            if (!isNotificationActive(NOTIFICATION_ID_CHARGE_ERROR)) {
                showChargingError()
            }
        }
    }

    override fun onScreenStateChanged(screenOn: Boolean, unlocked: Boolean) {
        // Every screen event is ignored while the reminder feature is unavailable in
        // StylusSettingsViewModel.
        if (!isRemovalEnabled()) {
            logError("Removal is not available.")
        } else {
            val removalActive = isNotificationActive(NOTIFICATION_ID_REMOVAL)
            
            // Detached means user-detached, or detached while still connected. When the provider
            // is unavailable, the result is always false.
            val stylusDetached = if (GlobalContext.get().get<SettingsProvider2>().isAvailable) {
                GlobalContext.get().get<SettingsProvider2>().attachState ===
                    AttachState.USER_DETACHED || (
                    GlobalContext.get().get<SettingsProvider2>().isConnected &&
                        GlobalContext.get().get<SettingsProvider2>().attachState ===
                        AttachState.DETACHED
                    )
            } else {
                false
            }
            val stylusConnected = GlobalContext.get().get<SettingsProvider2>().isConnected
            logError(
                ("screenOn=" + screenOn + ", unlocked=" + unlocked) + ", stylusDetached=" +
                    stylusDetached + ",stylusManager.connected=" + stylusConnected +
                    ", isRemovalActive=" + removalActive +
                    "userSelectedTimeInterval=" + removalState.offTimeThresholds[SettingsPrefs.getLossReminderPeriod()]
            )

            if (!screenOn) {
                val screenOffTime = removalState.screenOffTime
                // Only the first screen-off after a reset is recorded. Later screen-offs keep the
                // earlier time until an attach change or clearRemoval sets it back to 0.
                if (screenOffTime == 0L) {
                    removalState.screenOffTime = System.currentTimeMillis()
                }
                logError("Screen-Off")
            } else {
                // Stamps the time of this screen-on, which shouldNotify and the passive timeout
                // check compare against.
                removalState.lastDetachTime = System.currentTimeMillis()
                if (BitMasks.enabled) {
                    val detachTime = removalState.stylusDetachTime
                    // lastDetachTime is refreshed again only when a detach was recorded; the
                    // passive timeout check below also needs one.
                    if (detachTime > 0) {
                        removalState.lastDetachTime = System.currentTimeMillis()
                    }
                }
                logError("Screen-On, isReachTargetInterval = ${removalState.shouldNotify()}")
            }

            // Active path: because detached-while-connected is excluded by the connection check,
            // only a user-detached stylus can trigger the reminder here.
            if (GlobalContext.get().get<SettingsProvider2>().mode === StylusMode2.ACTIVE && isRemovalEnabled() && stylusDetached &&
                !GlobalContext.get().get<SettingsProvider2>().isConnected && screenOn && unlocked &&
                removalState.shouldNotify() && !isNotificationActive(NOTIFICATION_ID_REMOVAL)
            ) {
                showRemoval()
            }

            // Passive path: any state other than attached qualifies. It still requires an unlocked
            // screen, a due interval and no reminder already showing.
            if (GlobalContext.get().get<SettingsProvider2>().mode === StylusMode2.PASSIVE && isRemovalEnabled() &&
                GlobalContext.get().get<SettingsProvider2>().attachState !==
                AttachState.ATTACHED &&
                screenOn && unlocked && removalState.shouldNotify() && !isNotificationActive(NOTIFICATION_ID_REMOVAL)
            ) {
                showRemoval()
            }
            // Fires once the time since a recorded detach exceeds the limit: 1 hour with the OLED
            // timer flag, else 1 day. Example: screen-on 90 minutes after the detach passes the
            // 1-hour limit (5,400,000 > 3,600,000 ms).
            if (BitMasks.enabled && GlobalContext.get().get<SettingsProvider2>().mode === StylusMode2.PASSIVE &&
                isRemovalEnabled() &&
                GlobalContext.get().get<SettingsProvider2>().attachState !==
                AttachState.ATTACHED &&
                screenOn && unlocked && removalState.stylusDetachTime > 0 && (removalState.lastDetachTime - removalState.stylusDetachTime - (if (FeatureFlags.isOledTimerForPassiveStylusEnabled) 1.hours.inWholeMilliseconds else 1.days.inWholeMilliseconds)) > 0
            ) {
                // Setting this preference stops onAttachStateChanged from recording new detach
                // times until the stylus is attached again.
                SettingsPrefs.setBoolean(KEY_CHECK_TO_ENABLE_STYLUS, true)
                // Skipped when the tracker has no hardware manager. The attach path later sets the
                // use state back to 1.
                removalState.hwManager?.setStylusUseState(0)
            }
        }
    }

    override fun onConnectChanged(name: String?, connected: Boolean, reason: ConnectResult?) {
        val removalActive = isNotificationActive(NOTIFICATION_ID_REMOVAL)
        logError(
            "connected=" + connected + ", reason=" + reason + ", isRemovalActive=" +
                removalActive
        )
        // A lost link shows the reminder whatever the screen state is, though showRemoval still
        // respects the per-session flag.
        if (reason === ConnectResult.LINK_LOST && isRemovalEnabled() && !isNotificationActive(NOTIFICATION_ID_REMOVAL)) {
            showRemoval()
        }

        if (connected) {
            if (isNotificationActive(NOTIFICATION_ID_REMOVAL)) {
                clearRemoval()
            }
            // A new connection starts a new session, so a reminder that was swiped away may appear
            // again.
            removalState.notificationShownForThisSession = false
        }
    }

    override fun onAttachStateChanged(attachState: AttachState) {
        logError(
            "deattach=" + (attachState === AttachState.USER_DETACHED) + ", isRemovalActive=" +
                isNotificationActive(NOTIFICATION_ID_REMOVAL)
        )
        if (attachState === AttachState.ATTACHED) {
            // Attaching undoes the passive timeout: the use state, both timestamps and the two
            // preferences return to their starting values.
            removalState.hwManager?.setStylusUseState(1)
            removalState.lastDetachTime = 0L
            removalState.stylusDetachTime = 0L
            SettingsPrefs.setBoolean(KEY_CHECK_TO_ENABLE_STYLUS, false)
            SettingsPrefs.setBoolean("check_oled_tip_shown_once", false)
            if (isNotificationActive(NOTIFICATION_ID_REMOVAL)) {
                clearRemoval()
            }
            // Cleared even when no reminder was showing, so the next detach can remind again.
            removalState.notificationShownForThisSession = false
        } else {
            if (BitMasks.enabled && !SettingsPrefs.getBoolean2(KEY_CHECK_TO_ENABLE_STYLUS, false) &&
                GlobalContext.get().get<SettingsProvider2>().mode === StylusMode2.PASSIVE
            ) {
                // The first detach time is kept across repeated detach events until an attach
                // zeroes it, so the passive timeout measures from the earliest detach.
                if (removalState.stylusDetachTime == 0L) {
                    removalState.stylusDetachTime = System.currentTimeMillis()
                }
            }
            // Zeroing these makes the next screen-on and screen-off record fresh times for this
            // detach.
            removalState.lastDetachTime = 0L
            removalState.screenOffTime = 0L
        }
    }

    /**
     * Cancels the reminder and resets the screen timestamps. stylusDetachTime is kept, so the
     * passive timeout keeps counting from the original detach.
     */
    fun clearRemoval() {
        getNotificationManager().cancel(NOTIFICATION_ID_REMOVAL)
        logError("Clear removal")
        removalState.lastDetachTime = 0L
        removalState.screenOffTime = 0L
    }

    fun buildChargingErrorNotification(): Notification {
        return NotificationCompat.Builder(contextLazy.value, CHANNEL_ID_CHARGING_ERROR).apply {
            setSmallIcon(R.drawable.ic_notification_small)
            setContentTitle(contextLazy.value.getString(R.string.notification_charging_error_title))
            setContentText(contextLazy.value.getString(R.string.notification_charging_error_content))
            priority = NotificationCompat.PRIORITY_HIGH
            setStyle(
                NotificationCompat.BigPictureStyle()
                    .bigPicture(
                        (ContextCompat.getDrawable(
                                contextLazy.value,
                                if ((contextLazy.value.resources.configuration?.uiMode?.and(UI_MODE_NIGHT_MASK)
                                    == UI_MODE_NIGHT_YES)
                                ) {
                                    R.drawable.ic_dark_charge_error
                                } else {
                                    R.drawable.ic_light_charge_error
                                }
                            ) as VectorDrawable).toBitmap(
                            (297f * contextLazy.value.resources.displayMetrics.density).toInt(),
                            (195f * contextLazy.value.resources.displayMetrics.density).toInt()
                        )
                    )
                    .bigLargeIcon(null as Bitmap?)
            )
            addAction(
                R.drawable.ic_notification_small,
                contextLazy.value.getString(R.string.tutorial_got_it),
                createActionIntent(NOTIFICATION_ID_CHARGE_ERROR, 1, ACTION_GOT_IT)
            )
            setAutoCancel(true)
            setOnlyAlertOnce(true)
        }.build()
    }

    fun createChannels() {
        var channelImportance = 4
        // The charging-error channel is registered only in active mode. The removal channel is
        // registered in every mode.
        if (GlobalContext.get().get<SettingsProvider2>().mode === StylusMode2.ACTIVE) {
            channels.add(
                NotificationChannel(
                    CHANNEL_ID_CHARGING_ERROR,
                    contextLazy.value.getString(R.string.notification_charging_error_title),
                    channelImportance
                ).apply {
                    description =
                        contextLazy.value.getString(R.string.notification_charging_error_content)
                }
            )
        }

        channels.add(
            NotificationChannel(
                CHANNEL_ID_REMOVAL,
                contextLazy.value.getString(R.string.title_active_stylus_loss),
                channelImportance
            ).apply {
                description = contextLazy.value.getString(R.string.summary_active_stylus_loss)
            }
        )

        // Every channel in the list is registered again on each call. Re-registering an existing
        // ID only updates it.
        for (channel in channels) {
            getNotificationManager().createNotificationChannel(channel)
        }
    }

    fun buildRemovalNotification(): Notification {
        return NotificationCompat.Builder(contextLazy.value, CHANNEL_ID_REMOVAL).apply {
            // Mode is read at build time. A mode change after construction does not alter the icon
            // or text of the stored notification.
            setSmallIcon(if (GlobalContext.get().get<SettingsProvider2>().mode === StylusMode2.ACTIVE) R.drawable.ic_active_pen else R.mipmap.ic_stylus_notif)
            setContentTitle(contextLazy.value.getString(R.string.title_active_stylus_loss))
            setContentText(
                contextLazy.value.getString(
                    if (GlobalContext.get().get<SettingsProvider2>().mode === StylusMode2.ACTIVE) {
                        R.string.summary_active_stylus_loss
                    } else {
                        R.string.settings_loss_reminder_summery_for_passive_stylus
                    }
                )
            )
            priority = NotificationCompat.PRIORITY_HIGH
            setStyle(
                NotificationCompat.BigTextStyle().bigText(
                    contextLazy.value.getString(
                        if (GlobalContext.get().get<SettingsProvider2>().mode === StylusMode2.ACTIVE) {
                            R.string.summary_active_stylus_loss
                        } else {
                            R.string.settings_loss_reminder_summery_for_passive_stylus
                        }
                    )
                )
            )

            // Both buttons use request code 0. PendingIntents with different actions are still
            // distinct, so neither one replaces the other.
            addAction(
                R.drawable.ic_text,
                contextLazy.value.getString(R.string.dialog_location_permission_ok),
                createActionIntent(
                    NOTIFICATION_ID_REMOVAL,
                    0,
                    ACTION_STYLUS_SETTINGS
                )
            )
            addAction(
                R.drawable.ic_text,
                contextLazy.value.getString(R.string.tutorial_got_it),
                createActionIntent(
                    NOTIFICATION_ID_REMOVAL,
                    0,
                    ACTION_GOT_IT
                )
            )

            // Fires when the user dismisses the reminder. The receiver then marks it as shown for
            // the session.
            setDeleteIntent(
                createActionIntent(
                    NOTIFICATION_ID_REMOVAL,
                    2,
                    ACTION_DELETE_REMOVAL
                )
            )
        }.build()
    }

    fun ensureChannel() {
        runCatching {
            // Listing channels can throw, so the check runs inside runCatching. A failure is
            // logged, and the notify that follows still runs.
            if (getNotificationManager().notificationChannels.isEmpty()) {
                logError(
                    "Try to notify notification but no channel found, re-create."
                )

                createChannels()
            }
        }.onFailure {
            it.printStackTrace()
            logError(
                "ensureChannel:Error, notificationManager.notificationChannels=" +
                    getNotificationManager().notificationChannels
            )
        }
    }

    fun getContext(): Context {
        return contextLazy.value
    }

    fun createActionIntent(
        notificationId: Int,
        requestCode: Int,
        action: String
    ): PendingIntent {
        return PendingIntent.getBroadcast(
            contextLazy.value,
            requestCode,
            Intent(action).also {
                // Restricting the intent to this app's package lets it reach the non-exported
                // receiver registered in init.
                it.`package` = contextLazy.value.packageName
                it.putExtra("notificationId", notificationId)
            }, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    fun getNotificationManager(): NotificationManager {
        return notificationManagerLazy.value
    }

    fun isNotificationActive(id: Int): Boolean {
        // activeNotifications lists only this app's posted notifications, so matching on the ID
        // alone is enough.
        return getNotificationManager().activeNotifications.find { it.id == id } != null
    }

    fun showChargingError() {
        // A result of 0 is the granted result. Without the permission, the post is skipped and
        // only logged.
        if (ContextCompat.checkSelfPermission(
                contextLazy.value,
                "android.permission.POST_NOTIFICATIONS"
            ) == 0
        ) {
            // Recreates the channels first if they have disappeared, so the notify is not dropped
            // for lack of a channel.
            ensureChannel()
            getNotificationManager().notify(NOTIFICATION_ID_CHARGE_ERROR, chargingErrorNotification)
        } else {
            logError(PermissionDeniedErrorMsg)
        }
    }

    fun showRemoval() {
        if (ContextCompat.checkSelfPermission(
                contextLazy.value,
                "android.permission.POST_NOTIFICATIONS"
            ) == 0
        ) {
            // At most one removal reminder per session once the user swiped it away; the flag is
            // reset on connect and attach.
            if (removalState.notificationShownForThisSession) {
                logError("showRemoval: Notification already shown for the session, so no need to show again")
                return
            }
            ensureChannel()
            logError("Show removal")
            getNotificationManager().notify(
                NOTIFICATION_ID_REMOVAL,
                removalNotification.apply { `when` = System.currentTimeMillis() })
        } else {
            logError("showRemoval: $PermissionDeniedErrorMsg")
        }
    }

    companion object {
        val TAG = "NotificationHandler"
        /**
         * Every message, including routine state traces, goes to Log.e under this tag.
         */
        fun logError(string: String?) {
            Log.e(TAG, string)
        }

        private const val NOTIFICATION_ID_CHARGE_ERROR = 1100
        private const val NOTIFICATION_ID_REMOVAL = 1102
        private const val ACTION_GOT_IT = "com.motorola.stylus.stylus.StylusNotification.GOIT"
        private const val ACTION_DELETE_REMOVAL = "com.motorola.stylus.deleteRemoval"
        private const val ACTION_STYLUS_SETTINGS = "com.motorola.stylus.STYLUS_SETTINGS"
        private const val CHANNEL_ID_CHARGING_ERROR = "Stylus charging error"
        private const val CHANNEL_ID_REMOVAL = "Stylus removed"
        private const val ONLY_MOTO_NOTE_PERMISSION = "com.motorola.stylus.ONLY_MOTO_NOTE"
        private const val KEY_CHECK_TO_ENABLE_STYLUS = "check_to_enable_stylus_mode"
        private const val PermissionDeniedErrorMsg = "Permission is not granted."
        /**
         * Resolved from Koin on each call, so a change to the setting applies at the next callback
         * without rebuilding the handler.
         */
        fun isRemovalEnabled(): Boolean {
            return GlobalContext.get().get<StylusSettingsViewModel>().removalReminderAvailable
        }
    }
}
