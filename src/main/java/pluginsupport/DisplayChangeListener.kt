package pluginsupport

import android.hardware.display.DisplayManager
import com.motorola.plugin.ExternalChecklistNoteActivity

/** Closes the cover-screen checklist editor when the screen it shows on goes away. */
class DisplayChangeListener(private val activity: ExternalChecklistNoteActivity) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {}

    override fun onDisplayRemoved(displayId: Int) {
        // A null display never matches, so the activity is then left open.
        if (activity.display?.displayId == displayId) {
            activity.finish()
        }
    }

    override fun onDisplayChanged(displayId: Int) {}
}
