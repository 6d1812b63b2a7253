/*
 * Detects an upward swipe that starts in a bottom band of the view and keeps the start point and
 * pressed flag in a TouchState between down and up. A qualifying swipe notifies the activity. If
 * gesture locking is supported, the preference is enabled (default true) and the stylus mode is
 * not NONE, it also shows a hint toast and posts a NoteRecorder.
 */
package app.stylus

import android.view.MotionEvent
import android.view.View
import app.config.DeviceConfig
import app.settings2.SettingsPrefs
import app.ui.TouchState
import app.util.KoinApplicationAccess
import app.ai.helper.CoroutineBuilders
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import stylus.notification.StylusMode2
import stylus.notification.SettingsProvider2

class SwipeUpTouchListener(
    private val swipeDetector: TouchState,
    activity: DrawNoteActivity,
    view: View
) : View.OnTouchListener {
    private val activity = activity
    private val view = view

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val handler = swipeDetector
        val rootActivity = activity
        return when (event.actionMasked) {
            // ACTION_DOWN; every action returns true, so the listener consumes all events.
            0 -> {
                // a swipe only counts when it starts in the bottom zone of the view
                if (event.y > (handler.view.measuredHeight - handler.width)) {
                    // Example: a measured height of 1000 and a width of 100 give a band of y >
                    // 900, so a touch at y 950 is recorded.
                    handler.point.set(event.x, event.y)
                    handler.pressed = true
                }
                true
            }

            1 -> {
                var swipeUp = false
                // Start y minus end y is positive only for upward motion; going from 950 to 700
                // gives 250, which must exceed height.
                if (handler.pressed && (handler.point.y - event.y) > handler.height) {
                    swipeUp = true
                }
                // Cleared on every up so the next gesture cannot reuse this start.
                handler.point.set(0f, 0f)
                handler.pressed = false
                if (swipeUp) {
                    rootActivity.onSwipeUp()
                    if (DeviceConfig.lockGestureSupported) {
                        if (SettingsPrefs.getBoolean2(
                                "sp_key_lock_system_gesture",
                                true
                            )
                        ) {
                            if ((og.a0.P().a.d.a(null, SettingsProvider2::class, null) as SettingsProvider2).currentMode() != StylusMode2.NONE) {
                                // Cancelling the previous toast keeps repeated swipes from
                                // stacking hints.
                                rootActivity.gestureToast?.cancel()
                                rootActivity.gestureToast =
                                    KoinApplicationAccess.makeToast(
                                        view.context,
                                        R.string.toast_to_unlock_system_gesture,
                                        true,
                                        20
                                    )
                                CoroutineBuilders.post(view, NoteRecorder(rootActivity, 1))
                            }
                        }
                    }
                }
                true
            }

            else -> true
        }
    }
}
