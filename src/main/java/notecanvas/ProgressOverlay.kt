package notecanvas

import android.view.View
import android.widget.TextView
import com.motorola.stylus.note.NoteLayerOwner

/**
 * A progress shown over the note: [percentText] tells the percentage of [progress] (a fraction),
 * and [view] fades out once it is done (SwitchLambda kind 27 moves it).
 */
class ProgressOverlay(val host: NoteLayerOwner, val view: View, val percentText: TextView) {
    /**
     * A fraction from 0 to 1, shown as a percentage.
     */
    var progress: Float = 0f

    /**
     * delay is in milliseconds; a new call's alpha replaces a running fade.
     */
    fun fadeTo(delay: Long, alpha: Float) {
        view.animate().setStartDelay(delay).alpha(alpha).start()
    }
}
