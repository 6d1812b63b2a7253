/*
 * Connects a lock-screen note activity to settings changes and stylus attach events. Each listener
 * is removed when the activity is destroyed, so registerListeners belongs in the activity's
 * lifetime and should run once. The companion picks which lock-screen activity class to use from a
 * resource flag.
 */
package com.motorola.stylus.note

import android.content.Context
import app.stylus.BaseNoteActivity
import com.motorola.stylus.LockScreenDrawNoteActivity
import com.motorola.stylus.LockScreenMergedNotesActivity
import com.motorola.stylus.R
import org.koin.core.context.GlobalContext
import stylus.notification.SettingsProvider2
import app.settings.AppContextHolder
import app.ai.helper.CoroutineBuilders
import com.motorola.stylus.sync.SyncAccountManager
import floatingview.CallbackDispatcher
import helper.DisplayState
import startup.KoinApplicationAccess
import stylus.notification.AttachState
import stylus.notification.StylusCallback

class LockScreenNoteHelper(@JvmField val activity: BaseNoteActivity<*, *>) {
  @JvmField var isFolded: Boolean = false
  @JvmField var initialized: Boolean = false

  fun registerListeners() {
    KoinApplicationAccess.reset(activity)
    initialized = true
    // The fold state is read once, here, and is not updated by this class afterwards.
    isFolded = DisplayState.isFolded(activity)
    val prefsCallback = CallbackDispatcher(2, this)
    AppContextHolder.addListener(false, prefsCallback)
    // Pairing each add with a removal on destroy stops the shared listener list from holding this
    // helper after the activity is gone.
    CoroutineBuilders.doOnDestroy(activity) { AppContextHolder.listeners.remove(prefsCallback) }
    // the pen back in its slot ends the lock-screen note: saved when it needs it, else closed
    val floatingCallback = object : StylusCallback {
      override fun onAttachState(key: String, attachState: AttachState) {
        // The isFinishing check keeps a repeated attach event from saving or finishing an activity
        // that is already closing.
        if (attachState == AttachState.ATTACHED && !activity.isFinishing) {
          if (activity.viewModel.needsSave()) activity.saveNote3(true) else activity.finish()
        }
      }
    }
    GlobalContext.get().get<SettingsProvider2>().addCallback(floatingCallback)
    CoroutineBuilders.doOnDestroy(activity) { GlobalContext.get().get<SettingsProvider2>().removeCallback(floatingCallback) }
  }

  /** The note written from the lock screen goes to the cloud as soon as the sync allows. */
  suspend fun syncNotes() {
    GlobalContext.get().get<SyncAccountManager>().requestSync(false)
  }

  companion object {
    /**
     * Computed once, when the companion is first used, so Koin must already hold a Context by
     * then.
     */
    @JvmField
    val lockScreenActivity: Class<*> =
      if (GlobalContext.get().get<Context>().resources.getBoolean(R.bool.support_v6_p1_features))
        LockScreenMergedNotesActivity::class.java
      else
        LockScreenDrawNoteActivity::class.java
  }
}
