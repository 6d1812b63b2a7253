/*
 * Keeps WorkManager reminder jobs in step with to-do state. Checking a to-do cancels its job,
 * deletes its stored actions and clears its notification, while unchecking it or changing its
 * reminder time schedules the job again. Every job is tagged with the reminder log tag plus the
 * to-do id, which lets cancelReminder drop all queued work for one to-do. The constructor also
 * starts watching the action database while the provider's lifecycle owner is active.
 */
package app.checklist3

import android.util.Log
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.motorola.stylus.note.checklist.ChecklistNote.Todo
import com.motorola.stylus.note.checklist.ChecklistAdapter
import com.motorola.stylus.note.checklist.ReminderLog as constants
import com.motorola.stylus.note.checklist.db.ActionDatabase
import com.motorola.stylus.note.checklist.helper.ReminderHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.settings.LogTags as LogUtils
import util.Utils
import java.util.Locale
import java.util.concurrent.TimeUnit

class ReminderScheduler(@JvmField val adapter: ChecklistAdapter) : TodoSelectionListener {

    /** The adapter, under the name the action coroutines read it by. */
    val host: ChecklistAdapter get() = adapter

    companion object {
        @JvmStatic
        fun buildReminderWork(todo: Todo, ticks: Long): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(ReminderHelper.TodoReminderWorker::class.java)
                .setInitialDelay(ticks, TimeUnit.MILLISECONDS)
                .setInputData(
                    workDataOf(
                        kotlin.Pair("TODO_ID", todo.todoId),
                        kotlin.Pair("TODO_CONTENT", todo.todoContent),
                        kotlin.Pair("TODO_NOTIFICATION_ID", todo.notificationId)
                    )
                )
                .addTag(
                    constants.TAG + "@" + todo.todoId
                )
                .build()
        }
    }

    /**
     * The WorkManager instance is looked up only when a reminder is first scheduled or cancelled.
     */
    private val reminderWorkManager by lazy { WorkManager.getInstance(adapter.provider.contextInstance) }


    init {

        val owner = adapter.provider.lifecycleOwner
        if (owner != null) {
            // While the owner's lifecycle is active, a reminder acted on after it was shown (its
            // notification's "Done") checks its to-do (ReminderCheckCoroutine); rescheduling
            // here would post a due reminder again on each write of its own record.
            @Suppress("UNCHECKED_CAST")
            ActionDatabase.getInstance(adapter.provider.contextInstance).actionDao().queryAllActions()
                .flowWithLifecycle(owner.lifecycle)
                .onEach(ReminderCheckCoroutine(this, null) as suspend (List<action.Action>) -> Unit)
                .launchIn(owner.lifecycleScope)

        } else {
            // Without a lifecycle owner the database is not observed, but scheduling and
            // cancelling still work.
            Log.e(
                LogUtils.getTag(),
                "LifecycleOwner from [${adapter.provider}] is null, can not listener db changes",
                null
            )
        }
    }


    /**
     * Returns false for an id missing from the data source. A check also refreshes the to-do UI
     * after the notification is dropped.
     */
    override fun onTodoCheckChanged(todoId: Long, checked: Boolean): Boolean {
        val todo = adapter.dataSource.findTodo(todoId) ?: return false
        if (checked) {
            cancelReminder(todo)
            // A failed delete is swallowed so the notification and UI steps still run; runBlocking
            // holds the calling thread until the delete ends.
            runCatching {
                runBlocking {
                    ActionDatabase.getInstance(adapter.provider.contextInstance).actionDao()
                        .deleteByTodoId(todoId)
                }
            }
            Utils.removeNotificationIfNone(
                adapter.provider.contextInstance,
                todo.notificationId
            )
            Utils.updateTodoUI(adapter.provider.contextInstance)
        } else {
            scheduleReminder(todo)
        }
        return true
    }

    /**
     * Only deselecting cancels the reminder; selecting leaves it queued.
     */
    override fun onTodoSelectChanged(todoId: Long, selected: Boolean): Boolean {
        val todo = adapter.dataSource.findTodo(todoId) ?: return false
        if (!selected) {
            cancelReminder(todo)
        }
        return true
    }

    /**
     * Always answers true; the call is used for its reminder side work.
     */
    override fun areTodosEqual(oldTodo: Todo, newTodo: Todo): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        Log.d(
            "ReminderHelper",
            "updateTimeIfNeed:currentTime=$currentTimeMillis[${formatTime(currentTimeMillis)}], old=${oldTodo.todoTime}[${formatTime(oldTodo.todoTime)}], new=${newTodo.todoTime}[${formatTime(newTodo.todoTime)}]"
        )

        // Acts only on a changed time where either version has a reminder: a moved time cancels
        // the old job and queues a new one, and a removed time only cancels.
        if ((newTodo.hasReminderTime() || oldTodo.hasReminderTime())
            && oldTodo.todoTime != newTodo.todoTime
        ) {

            if (oldTodo.hasReminderTime()) {
                cancelReminder(oldTodo)
            }

            if (newTodo.hasReminderTime()) {
                scheduleReminder(newTodo)
            }
        }
        return true
    }

    /**
     * Schedules a reminder for a Todo item if it has a reminder time and content.
     */
    fun scheduleReminder(todo: Todo) {
        if (todo.hasReminderTime() && todo.hasContent()) {
            // E.g. a reminder at 10,000 ms with the clock at 4,000 gives a 6,000 ms delay; at
            // 12,000 the tick is -2,000 and the job gets zero delay.
            val currentTimeMillis = System.currentTimeMillis()
            val targetTimeMillis = todo.todoTime
            //calculates the difference between the target time and the current time.
            val tick = targetTimeMillis - currentTimeMillis
            reminderWorkManager.also {
                //If the difference is negative, it enqueues the worker immediately
                if (tick < 0) {
                    Log.d(
                        "ReminderHelper",
                        "addReminderWork:enqueue work right now! targetTimeMillis=$targetTimeMillis[${formatTime(targetTimeMillis)}]"
                    )
                    it.enqueue(buildReminderWork(todo, 0L))
                } else {
                    //enqueues the worker with the calculated delay using setInitialDelay.
                    Log.d(
                        "ReminderHelper",
                        "addReminderWork:enqueue work,current time is $currentTimeMillis[${formatTime(currentTimeMillis)}], tick is $tick"
                    )
                    it.enqueue(buildReminderWork(todo, tick))
                }
            }

        }
    }

    fun cancelReminder(todo: Todo) {
        Log.d("ReminderHelper", "cancelReminderWork: todo=$todo")
        // To-dos without a reminder time never get tagged work, so there is nothing to cancel.
        if (todo.hasReminderTime()) {
            reminderWorkManager.cancelAllWorkByTag(constants.TAG + "@" + todo.todoId)
        }
    }


    /**
     * Reads the to-dos on the IO dispatcher and keeps those whose reminder is still ahead; each is
     * cancelled before it is scheduled, so a job already queued under its tag is dropped rather
     * than doubled.
     */
    suspend fun loadReminders() {
        withContext(
            Dispatchers.IO
        ) {
            adapter.dataSource.getTodos()
                .filter { it.hasReminderTime() && it.todoTime > System.currentTimeMillis() }
        }?.let {
            if (it.isNotEmpty()) {
                runBlocking {
                    it.forEach { todo ->
                        cancelReminder(todo)
                        scheduleReminder(todo)
                    }
                }
            }
        }
    }

    /**
     * Formats a time for the logs; the hour symbol follows the device's 24-hour (H) or 12-hour (h)
     * setting.
     */
    fun formatTime(millis: Long): String {
        val context = adapter.provider.contextInstance
        val template = "MMddyyyy"
        val pattern = template + (
            if (android.text.format.DateFormat.is24HourFormat(context))
                "Hmss" else "hmss"
        )
        val dateTimeFormat =
            android.icu.text.DateFormat.getInstanceForSkeleton(pattern, Locale.getDefault())
        return dateTimeFormat.format(java.util.Date(millis))
    }


}
