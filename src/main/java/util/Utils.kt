package util

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import kotlin.math.hypot

/** Small helpers of the note screens: distances and the to-do reminders' notifications. */
object Utils {
    /** The distance between two points. */
    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Double =
        hypot((x2 - x1).toDouble(), (y2 - y1).toDouble())

    /**
     * Cancels the to-do reminder's notification [notificationId], then the reminders' group
     * summary (id 999) when it is the only one left.
     */
    @JvmStatic
    fun removeNotificationIfNone(context: Context, notificationId: Int) {
        NotificationManagerCompat.from(context).cancel(notificationId)
        // Without the notification service nothing more is cancelled.
        val active = context.getSystemService(NotificationManager::class.java)?.activeNotifications ?: return
        // Counted after the cancel; while other reminders remain, the summary stays and keeps them
        // grouped.
        if (active.size == 1 && active[0].id == GROUP_SUMMARY_ID) {
            NotificationManagerCompat.from(context).cancel(GROUP_SUMMARY_ID)
        }
    }

    /** Tells the checklists' watchers (the checklist plug-in's data-change callback) that a to-do changed. */
    @JvmStatic
    fun updateTodoUI(context: Context) {
        // A null observer means every observer of this uri hears the change.
        context.contentResolver.notifyChange(Uri.parse("content://com.motorola.stylus.checklist"), null)
    }

    /**
     * The reminders' group summary's id, the one that is left alone above.
     */
    private const val GROUP_SUMMARY_ID = 999
}
