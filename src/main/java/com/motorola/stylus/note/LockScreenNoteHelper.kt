package com.motorola.stylus.note

import android.content.Context
import app.stylus.BaseNoteActivity
import com.motorola.stylus.LockScreenDrawNoteActivity
import com.motorola.stylus.LockScreenMergedNotesActivity
import com.motorola.stylus.R
import coroutine.CoroutineLauncher
import lifecycle.runOnLifecycle
import org.koin.core.context.GlobalContext
import stylus.notification.SettingsProvider2
import app.settings.AppContextHolder

class LockScreenNoteHelper(val activity: BaseNoteActivity) {
  var isFolded: Boolean = false
  var initialized: Boolean = false

  /**
   * The fold state is read only after the first call, and initialized is set before it.
   */
  fun registerListeners() {
    ia.g_2.Y(activity)
    initialized = true
    isFolded = ia.g_2.H(activity)
    val prefsCallback = PrefsDisableCb(this)
    AppContextHolder.addListener(false, prefsCallback)
    // Both listeners are handed to the activity lifecycle so they can be removed later.
    activity.runOnLifecycle(RevealStateCb(prefsCallback))
    val floatingCallback = FloatingViewCallback(this)
    GlobalContext.get().get<SettingsProvider2>().addObserver(floatingCallback)
    activity.runOnLifecycle(ObserverCleanupCb(floatingCallback))
  }

  suspend fun syncNotes() {
    CoroutineLauncher.runSuspending(SyncNotesTask(this))
  }

  companion object {
    /**
     * The activity class is chosen once, when the class loads, from a resource flag, so changing
     * the flag later has no effect until the process restarts.
     */
    @JvmField
    val lockScreenActivity: Class<*> =
      if (GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features))
        LockScreenMergedNotesActivity::class.java
      else
        LockScreenDrawNoteActivity::class.java
  }
}
