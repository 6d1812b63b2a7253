package helper

import android.app.Activity
import android.hardware.display.DisplayManager
import android.view.Display

/** The cover display of a flip phone: whether there is one, and whether the activity shows on it. */
object DisplayState {
    /**
     * Any display other than the default one counts as a cover display. A missing DisplayManager
     * or display list gives false, not an exception.
     */
    @JvmStatic
    fun isCliSupported(activity: Activity): Boolean =
        activity.getSystemService(DisplayManager::class.java)?.displays?.any { it.displayId != Display.DEFAULT_DISPLAY } == true

    /** The phone is closed: the activity is on a display other than the main one. */
    @JvmStatic
    fun isFolded(activity: Activity): Boolean =
        (activity.display?.displayId ?: Display.DEFAULT_DISPLAY) != Display.DEFAULT_DISPLAY
}
