package com.motorola.stylus.note.checklist.helper

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.checklist3.TodoSelectionListener
import com.motorola.stylus.note.checklist.ChecklistAdapter
import com.motorola.stylus.note.checklist.ChecklistNote
import com.motorola.stylus.note.checklist.ReminderLog.WORK_NAME_PREFIX as WORK_TAG_PREFIX
import com.motorola.stylus.note.checklist.db.ActionDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.settings.LogTags.tag as logTag
import app.checklist3.ShowReminderCoroutine
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

private const val TAG = "ReminderHelper"

/**
 * Helper class to manage reminders.
 */
class ReminderHelper(private val adapter: ChecklistAdapter) : TodoSelectionListener {
    /**
     * Lazy, so the WorkManager instance is fetched from the application context only on the first
     * schedule or cancel, not when the helper is built.
     */
    private val workManager = lazy {
        WorkManager.getInstance(adapter.host.getContextInstance().applicationContext)
    }

    // Update checklist items checked status that time has gone but without checked status
    init {
        // With no lifecycle owner, nothing watches the table and only an error is logged;
        // otherwise collection runs in the owner's lifecycleScope and pauses and resumes with the
        // lifecycle.
        adapter.host.getLifecycleOwner()?.also { owner ->
            ActionDatabase.getInstance(adapter.host.getContextInstance())
                .actionDao()
                .queryAllActions()
                .flowWithLifecycle(owner.lifecycle)
                .onEach { list ->
                    list.filter { it.actionTime > it.notifyTime }
                        .forEach {
                            adapter.todoStore.findTodo(it.actionId)?.also { found ->
                                Log.d(
                                    TAG,
                                    "should check:${found.todoId}"
                                )
                                adapter.todoStore.checkTodo(found.todoId, true, true)
                            } ?: run {
                                Log.e(TAG, "Can not find target todo, id is ${it.actionId}")
                            }
                        }
                }.launchIn(owner.lifecycleScope)
        } ?: run {
            Log.e(
                logTag(),
                "LifecycleOwner from [${adapter.host}] is null, can not listener db changes"
            )
        }
    }

    /**
     * Lives in the companion, so jobs can be cancelled with just a Context, without a helper or
     * adapter.
     */
    companion object WorkCanceller {
        fun cancelReminderWorkByIds(context: Context, existedIds: ArrayList<Long>) {
            // An empty list returns at once without touching WorkManager.
            val ids = existedIds.takeIf { it.isNotEmpty() } ?: return
            for (id in ids) {
                // The tag must be built exactly as in buildReminderWorkRequest, e.g. id 42 gives
                // "<prefix>@42"; any other form matches no job.
                val res = WorkManager.getInstance(context)
                    .cancelAllWorkByTag("$WORK_TAG_PREFIX@$id")
                Log.d(
                    TAG,
                    "Cancel work: tag is [$id], result=${res.result}"
                )
            }
        }
    }

    /**
     * Run by WorkManager once the request's initial delay has passed; it hands itself to
     * ShowReminderCoroutine, which can read the input data placed by buildReminderWorkRequest.
     */
    class TodoReminderWorker(
        val context: Context,
        workerParams: WorkerParameters
    ) :
        Worker(context, workerParams) {
        companion object {
            /**
             * Cancel group summary notification which is id 999 if no item existed.
             *
             */
            fun cancelGroupSummaryNotificationIfNeeded(context: Context) {
                // Any failure here, such as a missing system service, is logged and printed rather
                // than thrown to the caller.
                runCatching {
                    val notificationManager = context.getSystemService(
                        NotificationManager::class.java
                    )

                    // If current number of notification is 1
                    // which indicate only group summary notification left
                    Log.d(TAG, "Current item counts is ${notificationManager.activeNotifications.size}")
                    if (notificationManager.activeNotifications.size == 1) {
                        notificationManager.activeNotifications.firstOrNull {
                            it.id == 999
                        }?.also {
                            // cancel notification by id
                            cancelNotificationById(context, id = 999)
                        }
                    }
                }.onFailure {
                    Log.e(
                        logTag(),
                        "cancelGroupSummaryNotificationIfNeed failed:" +
                                "context=$context"
                    )
                    it.printStackTrace()
                }
            }

            /**
             * Failures are caught and logged, so callers can cancel without their own error
             * handling.
             */
            fun cancelNotificationById(context: Context, id: Int) {
                runCatching {
                    NotificationManagerCompat.from(context).cancel(id)
                }.onFailure {
                    Log.e(
                        logTag(),
                        "cancelNotificationById failed:" +
                                "context=$context, id=$id"
                    )
                    it.printStackTrace()
                }
            }
        }

        val notificationManager = lazy { NotificationManagerCompat.from(context) }

        /**
         * Runs every time a worker is constructed, so channel "1002" with high importance is
         * registered before doWork runs.
         */
        init {
            // Create the NotificationChannel
            val name = "todo_reminder"
            val descriptionText = "when todo has a time remind set, pop notification"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel("1002", name, importance)
            mChannel.description = descriptionText
            notificationManager.value.createNotificationChannel(mChannel)
        }

        /**
         * runBlocking holds the worker's background thread until the coroutine returns; the result
         * is success whenever the coroutine returns normally.
         */
        override fun doWork(): Result {
            runBlocking { ShowReminderCoroutine(this@TodoReminderWorker).invoke() }
            return Result.success()
        }
    }

    private fun buildReminderWorkRequest(
        todo: ChecklistNote.Todo,
        delayMillis: Long
    ): OneTimeWorkRequest {
        val workRequestBuilder = OneTimeWorkRequestBuilder<TodoReminderWorker>()
        workRequestBuilder.setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
        // Prepare inputData
        val inputData = Data.Builder()
            .putLong("TODO_ID", todo.todoId)
            .putString(
                "TODO_CONTENT",
                todo.todoContent
            )
            .putInt("TODO_NOTIFICATION_ID", todo.notificationId)
            .build()
        workRequestBuilder.setInputData(inputData)
        workRequestBuilder.addTag("$WORK_TAG_PREFIX@${todo.todoId}")
        return workRequestBuilder.build()
    }

    override fun onTodoCheckChanged(id: Long, enabled: Boolean): Boolean {
        val todo = adapter.todoStore.findTodo(id) ?: return false
        if (enabled) {
            cancelReminderWork(todo)
            // The delete blocks the calling thread, and any database failure is swallowed without
            // a log.
            runCatching {
                runBlocking { ActionDatabase.getInstance(adapter.host.getContextInstance()).actionDao().deleteByTodoId(id) }
            }
            TodoReminderWorker.apply {
                cancelNotificationById(adapter.host.getContextInstance(), todo.notificationId)
                cancelGroupSummaryNotificationIfNeeded(adapter.host.getContextInstance())
            }
        } else {
            scheduleReminderWork(todo)
        }
        return true
    }

    override fun onTodoSelectChanged(id: Long, checked: Boolean): Boolean {
        val todo = adapter.todoStore.findTodo(id) ?: return false
        if (!checked) {
            cancelReminderWork(todo)
        }
        return true
    }

    /**
     * The result is always true; the real work is moving the reminder when its time changes. E.g.
     * old time 1000 and new time 2000, both with reminders, cancels the old tag and enqueues a new
     * job.
     */
    override fun areTodosEqual(old: ChecklistNote.Todo, new: ChecklistNote.Todo): Boolean {
        val time = System.currentTimeMillis()
        Log.d(
            TAG, "updateTimeIfNeed:" +
                    "currentTime=${time}[${formatTime(time)}], " +
                    "old=${old.todoTime}[${formatTime(old.todoTime)}], " +
                    "new=${new.todoTime}[${formatTime(new.todoTime)}]"
        )
        // Nothing happens if neither version has a reminder or if the time is unchanged.
        if ((new.hasReminderTime() || old.hasReminderTime()) && old.todoTime != new.todoTime
        ) {
            if (old.hasReminderTime()) {
                cancelReminderWork(old)
            }
            if (new.hasReminderTime()) {
                scheduleReminderWork(new)
            }
        }
        return true
    }

    /**
     * Schedule reminder work
     *
     */
    fun scheduleReminderWork(todo: ChecklistNote.Todo) {
        if (!todo.hasReminderTime() || !todo.hasContent()) {
            return
        }

        val curTime = System.currentTimeMillis()
        val targetTimeMillis = todo.todoTime
        val delay = targetTimeMillis - curTime
        // A time already past runs at once: now 10000 and target 7000 give a delay of -3000, so
        // the request is built with 0.
        if (delay < 0) {
            Log.d(
                TAG,
                "addReminderWork:enqueue work right now! targetTimeMillis=$targetTimeMillis" +
                        "[${formatTime(targetTimeMillis)}]"
            )

            workManager.value.enqueue(
                listOf(buildReminderWorkRequest(todo, 0))
            )
            return
        }
        if (delay >= 0) {
            Log.d(
                TAG, "addReminderWork:" +
                        "enqueue work,current time is $curTime[${formatTime(curTime)}], tick is $delay"
            )
            workManager.value.enqueue(
                listOf(buildReminderWorkRequest(todo, delay))
            )
        }
    }

    fun cancelReminderWork(
        todo: ChecklistNote.Todo
    ) {
        Log.d(TAG, "cancelReminderWork: todo=$todo")
        if (todo.hasReminderTime()) {
            workManager.value.cancelAllWorkByTag("$WORK_TAG_PREFIX@${todo.todoId}")
        }
    }

    suspend fun checkCompletedTodoFromDbWhenContextDead() {
        withContext(Dispatchers.IO) {
            ActionDatabase.getInstance(adapter.host.getContextInstance())
                .actionDao()
                .getAll()
                // The reminders acted on (the notification's "Done"), as the table observer above
                .filter { it.actionTime > it.notifyTime }
        }?.also { list ->
            if (list.isNotEmpty()) {
                // A failure while checking is logged and printed instead of reaching the caller.
                runBlocking {
                    runCatching {
                        // Ids are collected in row order, and duplicates are kept.
                        adapter.todoStore.checkTodosIfNotChecked(ArrayList<Long>(list.size).apply {
                            list.forEach { this.add(it.actionId) }
                        })
                    }.onFailure {
                        Log.e(TAG, "checkCompletedTodoFromDbWhenContextDead: Fail to check todos")
                        it.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Builds a locale-aware date-and-time string for the debug logs, using a skeleton of month,
     * day and year plus a time part.
     */
    fun formatTime(time: Long): String {
        val context = adapter.host.getContextInstance()
        val timeZone = java.util.TimeZone.getDefault()
        // The hour symbol follows the device setting: H in 24-hour mode, h otherwise.
        val timePattern =
            if (DateFormat.is24HourFormat(context)) {
                "Hmss"
            } else {
                "hmss"
            }
        val dayPattern = "MMddyyyy"
        val formatter = android.icu.text.DateFormat.getInstanceForSkeleton(
            dayPattern.plus(timePattern), Locale.getDefault()
        )
        return formatter.format(Date(time))
    }
}
