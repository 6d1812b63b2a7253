/*
 * Keeps persisted screen-off, detach and notification-shown values and decides whether a
 * stylus-loss reminder is due. shouldNotify compares the in-memory lastDetachTime with the
 * persisted screenOffTime against a threshold chosen by the user's reminder period.
 */
package stylus.notification

import android.content.Context
import app.settings2.SettingsPrefs
import common.preference
import motorola.core_services.misc.MotoExtHwManager
import org.koin.core.context.GlobalContext

class DetachTimeTracker {
    var screenOffTime: Long by preference(
        SettingsPrefs.store, "key_last_screen_off_time", System.currentTimeMillis(), false, null
    )
    var notificationShownForThisSession: Boolean by preference(
        SettingsPrefs.store, "key_notification_shown_for_the_session", false, false, null
    )
    var stylusDetachTime: Long by preference(
        SettingsPrefs.store, "key_last_stlus_detach_time", 0L, false, null
    )

    val offTimeThresholds = longArrayOf(
        5 * 60 * 1000L,       // 5 minutes
        10 * 60 * 1000L,      // 10 minutes
        3600000L,             // 1 hour
        86400000L             // 1 day
    )

    /**
     * Looked up once at construction; it stays null if the state was NONE at that moment.
     */
    val hwManager: MotoExtHwManager? =
        if (GlobalContext.get().get<SettingsProvider2>().getState() != StylusMode2.NONE) {
            MotoExtHwManager.getInstance(GlobalContext.get().get<Context>())
        } else {
            null
        }

    var lastScreenOffTime: Long = 0L
    /**
     * Defaults to 0, so shouldNotify returns false until a caller sets this value.
     */
    var lastDetachTime: Long = 0L

    fun shouldNotify(): Boolean {
        val isStylusDetached = lastDetachTime != 0L && screenOffTime != 0L &&
            GlobalContext.get().get<SettingsProvider2>().getAttachState() != AttachState.ATTACHED
        if (!isStylusDetached) return false

        val postDetachTime = lastDetachTime - screenOffTime
        // the reminder period the user chose indexes the thresholds
        return postDetachTime - offTimeThresholds[SettingsPrefs.getLossReminderPeriod()] > 0
    }

    fun setNotificationShown(value: Boolean) {
        notificationShownForThisSession = value
    }
}
