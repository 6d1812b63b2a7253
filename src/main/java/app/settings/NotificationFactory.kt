/*
 * Builds the two ongoing progress notifications shown during automatic transcription and
 * summarizing. Both open the same activity, chosen once from the stylus mode, through a
 * PendingIntent with the same action. The builders are identical except for the subtext string,
 * and each returns an unposted NotificationCompat.Builder for the caller to post.
 */
package app.settings

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.motorola.stylus.MergedNotesActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.text.JournalNoteActivity
import org.koin.core.context.GlobalContext
import stylus.notification.SettingsProvider2
import stylus.notification.StylusMode2

object NotificationFactory {
    /**
     * Evaluated once, when the object is first accessed, so Koin must already be started then, and
     * later stylus-mode changes are not seen.
     */
    val targetActivity: Class<*> =
        if (GlobalContext.get().get<SettingsProvider2>().stylusMode != StylusMode2.NONE) MergedNotesActivity::class.java else JournalNoteActivity::class.java

    /**
     * Builds the ongoing progress notification shown while summarizing.
     */
    fun buildSummarizingNotification(context: Context, contentTitle: String): NotificationCompat.Builder {
        val applicationContext = context.applicationContext
        val resultIntent =
            Intent(applicationContext, targetActivity).apply {
                action = "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE"
            }
        // Both builders use request code 0 with the same component and action, so they resolve to
        // one shared PendingIntent; FLAG_UPDATE_CURRENT updates it instead of making a second one,
        // and FLAG_IMMUTABLE is required when targeting Android 12 or later.
        val resultPendingIntent: PendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        // On Android 8 and later the notification is only shown if a channel with the id "AI
        // Progress" exists.
        return NotificationCompat.Builder(context, "AI Progress").apply {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(contentTitle)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(
                context.getString(R.string.auto_summarizing_noti_subtext)
            )
            setStyle(bigTextStyle)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            // Ongoing, so the user cannot swipe it away; onlyAlertOnce keeps later reposts with
            // the same id from sounding again.
            setOngoing(true)
            setOnlyAlertOnce(true)
            // A max and progress of zero with indeterminate true show a progress bar that keeps
            // moving, with no percentage.
            setProgress(0, 0, true)
            setContentIntent(resultPendingIntent)
        }
    }

    /**
     * Same as buildSummarizingNotification, except that the expanded text uses the transcribing
     * subtext.
     */
    fun buildTranscribingNotification(context: Context, contentTitle: String): NotificationCompat.Builder {
        val applicationContext = context.applicationContext
        val resultIntent =
            Intent(applicationContext, targetActivity).apply {
                action = "com.motorola.stylus.AUTO_RECORD_TRANSCRIBE_SUMMARIZE"
            }
        val resultPendingIntent: PendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        return NotificationCompat.Builder(context, "AI Progress").apply {
            setSmallIcon(R.drawable.notification_icon)
            setContentTitle(contentTitle)
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(
                context.getString(R.string.auto_transcribing_noti_subtext)
            )
            setStyle(bigTextStyle)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setOngoing(true)
            setOnlyAlertOnce(true)
            setProgress(0, 0, true)
            setContentIntent(resultPendingIntent)
        }
    }
}
