package pluginsupport

import android.content.Context
import android.view.OrientationEventListener
import com.motorola.plugin.ExternalChecklistNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.checklist.OrientationHelper

/**
 * Keeps the checklist panel of the cover-screen editor clear of the top edge while the device is
 * upside down (rotation mode 1), and at the top while it is upright (mode 0).
 */
class ActivityOrientationListener(
    private val activity: ExternalChecklistNoteActivity,
    context: Context,
) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        // Any other rotation mode leaves the margin as it is.
        when (OrientationHelper.getRotationMode(activity, orientation)) {
            0 -> activity.setDragFrameTopMargin(0)
            // The dimension resource is read in pixels for this device's density.
            1 -> activity.setDragFrameTopMargin(
                activity.resources.getDimensionPixelSize(R.dimen.cli_checklist_vertical_margin)
            )
        }
    }
}
