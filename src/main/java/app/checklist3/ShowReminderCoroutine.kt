package app.checklist3

import action.Action
import android.app.PendingIntent
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.motorola.stylus.R
import com.motorola.stylus.note.checklist.FakeActivity
import com.motorola.stylus.note.checklist.db.ActionDatabase
import com.motorola.stylus.note.checklist.helper.ReminderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowReminderCoroutine(val worker: ReminderHelper.TodoReminderWorker) {
    suspend operator fun invoke() {
        val todoId = worker.inputData.getLong("TODO_ID", -1L)
        // A missing content string becomes empty text rather than null.
        val content = worker.inputData.getString(
            "TODO_CONTENT"
        ).orEmpty()
        withContext(Dispatchers.IO) {
            val actionDao = ActionDatabase.provider.getDatabase(worker.context).actionDao()
            // The result is a list; only its first element is updated below.
            val foundAction = actionDao.actionById(todoId)
            Log.d("ReminderHelper", "doWork[1]: foundAction:$foundAction")

            if (foundAction.isEmpty()) {
                Log.d("ReminderHelper", "doWork[2]: Db has no record, insert new")

                // not in db. create new one and store it.
                val action = Action(todoId, content, System.currentTimeMillis(), System.currentTimeMillis(), 0L, 0L, 1)
                actionDao.insert(action)
            } else {
                // in db. directly update it
                val action = foundAction[0]
                // For example, a stored count of 2 becomes 3; each run of this job adds one.
                action.notifyCounts = action.notifyCounts + 1
                // update the time when show the notification.
                action.notifyTime = System.currentTimeMillis()
                // Content is overwritten with the latest input, so the record keeps the newest
                // text.
                action.actionContent = content
                Log.e("ReminderHelper", "doWork[3]: Db has this record, update: action=$action", null)
                actionDao.update(action)
            }
        }

        // show the notification; the notification id comes from the input data
        val notificationId = worker.inputData.getInt("TODO_NOTIFICATION_ID", 0)

        // Cancels any notification already shown under this id, so the new one replaces it; a
        // missing id falls back to 0.
        worker.notificationManager.value.cancel(notificationId)

        val context = worker.context
        // Channel 1002 must exist on Android 8.0 and later, or the notification is not shown.
        val builder = NotificationCompat.Builder(context, "1002")
            .setSmallIcon(R.drawable.ic_active_pen)
            .setContentTitle(context.getString(R.string.application_name))
            .setContentText(content)
            .setOnlyAlertOnce(true)
            .setGroup("com.motorola.stylus.TODO_REMINDER")
        val actionTitle = context.getString(R.string.text_todo_notification_action_button)
        // the action button starts FakeActivity with the todo id
        val intent = Intent(context, FakeActivity::class.java).apply {
            // Limits the intent to this app's package.
            `package` = context.packageName
            putExtra("TODO_ID", todoId)
            putExtra("TODO_NOTIFICATION_ID", notificationId)
        }
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        builder.addAction(R.drawable.ic_active_pen, actionTitle, pendingIntent)
        // Posted under the same id that was cancelled above.
        worker.notificationManager.value.notify(notificationId, builder.build())

        // group summary notification with empty title and text
        val summaryBuilder = NotificationCompat.Builder(context, "1002")
            .setSmallIcon(R.drawable.ic_active_pen)
            .setContentTitle("")
            .setContentText("")
            .setGroup("com.motorola.stylus.TODO_REMINDER")
            .setGroupSummary(true)
        // The summary uses the fixed id 999 in the same group, so every reminder reposts one
        // summary instead of adding another.
        worker.notificationManager.value.notify(999, summaryBuilder.build())

        Log.e("ReminderHelper", "doWork[5]:current time is ${System.currentTimeMillis()}, targetId=$todoId, content=$content", null)
    }
}
