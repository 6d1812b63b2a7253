package app.ai.helper

import android.content.Context
import android.util.Log
import logging.FileLogger
import logging.LogConfig
import settings.MetricsSettings
import work.WorkManagerHelper
import worktasks.WorkListTask

/**
 * The metrics work-list log and default metrics settings, moved out of [AiUtils] (an R8 merge of
 * unrelated helpers) as they were. Nothing in the app calls them, and they build on WorkManager
 * internals and classes that are in no file of the tree (work.WorkManagerHelper,
 * worktasks.WorkListTask, settings.MetricsSettings), so this file stays out of the build.
 */
object MetricsWorkLog {
        @JvmStatic
        fun logMetricsWorkList(context: Context) {
            // Same as logWorkMetrics.
            logWorkMetrics(context)
        }

        @JvmStatic
        fun logWorkMetrics(context: Context) {
            val enabled = LogConfig.DEBUG
            // All logging here only runs when LogConfig.DEBUG is set; otherwise the method does
            // nothing.
            if (enabled) {
                // The executor and the task below both come from this WorkManager holder.
                val workManager = WorkManagerHelper.getInstance(context)
                val workListTask = WorkListTask(workManager)
                // The list is built on WorkManager's task executor; its future is awaited below.
                workManager.taskExecutor.executor.execute(workListTask)
                // get() blocks until the work list task has finished, so this must not run on the
                // task executor's own thread, or it would wait on itself.
                val workInfos = (workListTask.future as SettableFuture<*>).get() as List<*>
                // An empty list logs one line to both logcat and the file log; otherwise there is
                // one line per work info.
                if (workInfos.isEmpty()) {
                    if (enabled) {
                        Log.d(LogConfig.getTag(), "metrics work list is empty.")
                    }
                    FileLogger.log(context, "metrics work list is empty.")
                }
                for (workInfo in workInfos) {
                    val message = "workInfo: $workInfo"
                    if (LogConfig.DEBUG) {
                        Log.d(LogConfig.getTag(), message)
                    }
                    // Each entry goes to the file log as well as to logcat.
                    FileLogger.log(context, "workInfo: $workInfo")
                }
            }
        }

        @JvmStatic
        fun getDefaultSettings(): MetricsSettings {
            // The shared default as it is.
            return MetricsSettings.DEFAULT
        }

}
