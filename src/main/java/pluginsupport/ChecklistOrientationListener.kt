package pluginsupport

import android.content.Context
import android.view.OrientationEventListener
import com.motorola.plugin.ChecklistPluginImpl
import com.motorola.stylus.note.checklist.OrientationHelper

/** Moves the plug-in's preview margin to the side that is on top as the device turns. */
class ChecklistOrientationListener(
    private val plugin: ChecklistPluginImpl,
    private val context: Context,
) : OrientationEventListener(context) {
    override fun onOrientationChanged(orientation: Int) {
        // Runs on every orientation event, not only when the mode changes; the plug-in gets the
        // mode each time.
        plugin.updateMarginOnOrientationChange(OrientationHelper.getRotationMode(context, orientation))
    }
}
