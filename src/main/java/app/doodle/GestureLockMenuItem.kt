/*
 * Action item that locks system gestures while the phone is in stylus mode. It combines three
 * conditions: the saved `locked` toggle, the `resumed` flag kept by lifecycle callbacks, and
 * stylus mode. refreshLockState recomputes availability, then applies the lock only when all three
 * hold. init probes for support, registers the item for lifecycle callbacks and adds it to the
 * listeners. onDestroy undoes these steps.
 */
package app.doodle

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import com.motorola.stylus.R
import app.common.appInstance
import app.common.findActivity
import app.common.showToast
import app.gesture.SystemGestureLock
import app.settings.ContentSettingValue
import app.settings2.SettingsPrefs
import common.preference
import app.stylus.ActivityLifecycleHook
import app.stylus.BaseNoteActivity
import app.ui.ActionItem
import app.ui.ActionPosition
import java.lang.ref.WeakReference
import org.koin.core.context.GlobalContext
import stylus.notification.StylusMode2
import stylus.notification.SettingsProvider2

class GestureLockMenuItem(context: WeakReference<Context>) : ActionItem(), ActivityLifecycleHook {
    private val lockedPref =
        preference(SettingsPrefs.store, "sp_key_lock_system_gesture", true, false, null)
    private val visibility = ActionPosition.Never
    /**
     * Pause clears this and resume sets it again. Gestures are unlocked while paused, even if the
     * user locked them.
     */
    private var resumed = true
    private var locked by lockedPref
    private val title = "gesture lock"
    private val contextRef = context
    private var applicationRef: WeakReference<BaseNoteActivity<*, *>>? = null
    private val itemId = 1007

    /**
     * Watches Settings.Secure navigation_mode and re-evaluates availability when it changes. It is
     * null if the context was already gone, and then availability is always false.
     */
    private val navigationModeSetting: ContentSettingValue? = contextRef.get()?.let {
        ContentSettingValue(
            Settings.Secure::class.java, it.contentResolver,
            "navigation_mode", 0, { updateMultiWindowState() }, false
        )
    }

    override fun getTitle(): String {
        return title
    }

    override fun getTitleRes(): Int {
        if (isGestureLocked) {
            return R.string.action_bar_item_unlock_gesture
        }
        return R.string.action_bar_item_lock_gesture
    }

    override fun getItemId(): Int {
        return itemId
    }

    override fun getVisibility(): ActionPosition {
        return visibility
    }

    /**
     * Flips and saves the toggle, applies it, then shows a toast for the new state.
     */
    override fun onClick(item: ActionItem) {
        locked = !locked
        refreshLockState()

        contextRef.get()?.showToast(
            if (isGestureLocked) R.string.toast_system_gesture_locked
            else R.string.toast_system_gesture_unlocked
        )
    }

    val isGestureLocked: Boolean
        get() = locked

    override fun onDestroy() {
        super.onDestroy()
        navigationModeSetting?.execute()
        applicationRef?.get()?.apply {
            // Removes the item under the same `listeners` lock used for adding it in init.
            synchronized(listeners) { listeners.remove(this@GestureLockMenuItem) }
            unregisterActivityLifecycleCallbacks(this@GestureLockMenuItem)
        }
        // Clearing the reference means a second onDestroy skips unregistration.
        applicationRef?.clear()
        applicationRef = null
    }

    fun refreshLockState() {
        updateMultiWindowState()
        contextRef.get()?.let {
            // Example: locked is true and in stylus mode, but pausing makes `resumed` false, so
            // setLocked receives false.
            SystemGestureLock.setLocked(it, inMyStylusMode() && isGestureLocked && resumed)
        }
    }

    fun updateMultiWindowState() {
        // Available only outside multi-window, when locking is supported, when navigation_mode
        // reads 2, and in stylus mode. If the context or activity is gone, availability is left
        // unchanged.
        contextRef.get()?.findActivity()?.let { activity ->
            updateAvailability(!activity.isInMultiWindowMode && SystemGestureLock.isSupported
                    && navigationModeSetting?.readValue() == 2
                    && inMyStylusMode()
            )
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        resumed = true
        refreshLockState()
    }

    override fun onActivityPaused(activity: Activity) {
        resumed = false
        refreshLockState()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Destruction of the observed activity tears the item down.
        onDestroy()
    }

    fun onMultiWindowModeChanged(activity: Activity, multiWindow: Boolean) {
    }

    override fun onActivityConfigChangedPair(
        activity: Activity, cfg: Configuration?, newCfg: Configuration
    ) {
    }

    override fun onActivityRotated(activity: Activity, config: Configuration) {
        // Rotation re-applies the lock and recomputes availability.
        refreshLockState()
    }

    override fun onActivityVisibility(activity: Activity, visible: Boolean) {
    }

    /** The phone works with a stylus now (a passive or an active pen). */
    private fun inMyStylusMode(): Boolean =
        GlobalContext.get().get<SettingsProvider2>().mode != StylusMode2.NONE

    init {
        contextRef.get()?.apply {
            // Unlocks first and stores whether that call succeeded as the support flag. This must
            // run before updateMultiWindowState, which reads the flag.
            SystemGestureLock.isSupported = SystemGestureLock.setLocked(this, false)
            updateMultiWindowState()
            applicationRef = WeakReference(appInstance())
            applicationRef?.get()?.apply {
                synchronized(listeners) { listeners.add(this@GestureLockMenuItem) }
                registerActivityLifecycleCallbacks(this@GestureLockMenuItem)
            }
            // Applies the saved lock once registration is done.
            refreshLockState()
        }
    }
}
