package host

import android.app.Activity
import com.motorola.stylus.note.NoteLayerOwner
import og.AppContainer

/** The screen that a note layer's owner view sits in. */
object HostUtils {
    /**
     * Null when no activity is found behind the owner's context.
     */
    @JvmStatic
    fun activityOf(owner: NoteLayerOwner): Activity? = AppContainer.findActivity(owner.requireContext)
}
