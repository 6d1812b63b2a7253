/*
 * Runs the shared startup work, with one path per process kind, chosen by whether the process name
 * contains "UI". Processes without "UI" do the background setup. They store the live_prefs file
 * and queue an hourly check-in whose first run falls at the next local midnight. They enable or
 * disable the settings activity to match the stylus mode, always enable the live-message service,
 * and then launch a startup coroutine. The "UI" process gives the composer pool its context and
 * fills the pool once the thread's queue goes idle. Both paths then run setUsualData, after the
 * prefs, stylus-manager and WorkManager initializers have run.
 */
package com.motorola.stylus.startup

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Looper
import android.util.Log
import androidx.startup.Initializer
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import com.motorola.stylus.checkin.CheckInWorker
import com.motorola.stylus.livemsg.LiveMessageService
import com.motorola.stylus.settings.activity.StylusSettingsActivity
import com.motorola.stylus.sync.SyncSettings
import app.settings.AppContextHolder
import app.settings.LogTags
import app.settings.StylusTipManager
import coroutines.CoroutineLauncher
import appstate.KoinApplicationAccess
import live.LivePrefs
import app.notes.ScreenStateReceiver
import stylus.notification.SettingsProvider2 as SettingsProvider
import stylus.notification.StylusMode2 as StylusMode
import org.koin.core.context.GlobalContext
import app.webview.pool.ComposerPool
import app.webview.pool.ComposerPoolImpl
import app.webview.pool.EditorPoolFiller
import tasks.StartupCoroutine
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class CommonStuffInitializer : Initializer<Int> {

    override fun create(context: Context): Int {
        Log.d(LogTags.TAG, "create CommonStuffInitializer ${!Application.getProcessName().contains("UI")}")
        // The substring match is case-sensitive. Any process whose name contains "UI" anywhere
        // takes the else branch.
        if (!Application.getProcessName().contains("UI")) {
            LivePrefs.prefs = context.getSharedPreferences("live_prefs", Context.MODE_PRIVATE)
            // The one-hour period applies after the first run. The initial delay set below shifts
            // only that first run.
            val builder = PeriodicWorkRequest.Builder(CheckInWorker::class.java, 1, TimeUnit.HOURS)
            val calendar: Calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()
            calendar.timeZone = TimeZone.getDefault()
            // These four fields truncate the time to local midnight of today, and the next day is
            // then added on top.
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            // Start next day
            calendar.add(Calendar.DATE, 1)
            // The delay is the time until the next local midnight. For example, at 22:30 the
            // target is 00:00 tomorrow, so the delay is 90 minutes (5,400,000 ms).
            builder.setInitialDelay(calendar.timeInMillis - System.currentTimeMillis(), TimeUnit.MILLISECONDS)
            val request = builder.build()
            try {
                val instance = WorkManager.getInstance(context)
                // KEEP leaves an already queued "check-in" work unchanged, so restarting the app
                // does not reset the schedule or its midnight delay.
                instance.enqueueUniquePeriodicWork(
                    "check-in",
                    ExistingPeriodicWorkPolicy.KEEP,
                    request
                )
            } catch (e: Exception) {
                // A failure here only skips the check-in. The rest of the startup still runs.
                Log.e("CheckInWorker", "Init WorkManager error", e)
            }
            KoinApplicationAccess.state = 4
            KoinApplicationAccess.notifyHandWriting(context, false)
            // The activity is enabled exactly when the stylus mode is not NONE. That mode comes
            // from the SettingsProvider, which StylusManagerInitializer has already started.
            // DONT_KILL_APP keeps this process running while the component state changes.
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, StylusSettingsActivity::class.java),
                if (GlobalContext.get().get<SettingsProvider>().getStylusMode() != StylusMode.NONE) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
            )
            context.packageManager.setComponentEnabledSetting(
                ComponentName(context, LiveMessageService::class.java),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            // The initialized flag becomes true only after both component settings above have been
            // applied.
            KoinApplicationAccess.initialized = true
            CoroutineLauncher.launch(StartupCoroutine(2, null))
        } else {
            // The cast assumes the ComposerPool binding is a ComposerPoolImpl. Any other binding
            // throws ClassCastException here.
            val composerPool: ComposerPoolImpl = GlobalContext.get().get<ComposerPool>() as ComposerPoolImpl
            // The context is assigned before the idle handler is added, so the filler has it when
            // the queue first goes idle.
            composerPool.context = context
            // The handler is attached to the current thread's message queue, so that thread must
            // have a Looper.
            Looper.myQueue().addIdleHandler(EditorPoolFiller(composerPool))
        }
        setUsualData(context)
        return 0
    }

    private fun setUsualData(context: Context) {
        // The holder keeps the application-scoped context rather than the context passed to
        // create.
        AppContextHolder.mContext = context.applicationContext
        AppContextHolder.mScreenReceiver = ScreenStateReceiver(2)
        // Screen on/off broadcasts reach only receivers registered at runtime, which is why this
        // receiver is registered in code.
        IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }.also {
            AppContextHolder.mContext.registerReceiver(AppContextHolder.mScreenReceiver, it, Context.RECEIVER_EXPORTED)
        }
        StylusTipManager.init()
        // Resolves the sync component so that it is created at startup
        GlobalContext.get().get<SyncSettings>()
    }

    /**
     * androidx.startup runs the create of each listed initializer before this one. WorkManager
     * must be initialized before the check-in is enqueued.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        // WorkManager must be started before the check-in is enqueued on it.
        return listOf(SpInitializer::class.java, StylusManagerInitializer::class.java, WorkManagerInitializer::class.java)
    }
}
