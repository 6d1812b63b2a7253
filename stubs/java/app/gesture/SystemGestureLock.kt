package app.gesture

import android.content.Context

/**
 * Stands in for the vendor framework's lock of the system navigation gestures (edge swipes) while
 * the user writes: this phone has none, so nothing is locked and the lock reports itself
 * unsupported (the note screen then hides its "lock system gestures" item).
 */
object SystemGestureLock {
    @JvmStatic
    var isSupported = false

    /** Locks or unlocks the gestures; false: the phone can't. */
    @JvmStatic
    fun setLocked(context: Context, locked: Boolean): Boolean = false
}
