/*
 * Zero-argument function object whose kind picks what it fetches or does for the owning
 * DoodleController: add a history listener to the note recorder, reset a GalnoliaDoodleLayer with
 * a blank segment, look up the pen, stroke or switch-indicator view, or build Koin parameters from
 * the owner.
 */
package app.doodle

import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.motorola.stylus.R
import com.motorola.stylus.note.HistoryRecorder as DefaultNoteRecorder
import doodle.HistoryCallbacks as HistoryListenerLambda
import app.stream.DoodleSegmentFactory
import org.koin.core.parameter.parametersOf
import app.draw.DrawLayerParent
import app.stylus.GalnoliaDoodleLayer

internal class PenMenuLookupLambda(
    private val owner: DoodleController, private val kind: Int,
) : Function0<Any?> {

    override operator fun invoke(): Any? = when (kind) {
        // Returns the recorder itself, after adding a history listener of kind 0 bound to the
        // owner.
        0 -> run {
            val messenger = owner
            (messenger.noteHost.getNoteRecorder() as DefaultNoteRecorder).apply {
                addListener(HistoryListenerLambda(0, messenger))
            }
        }
        // Requires the owner to be a GalnoliaDoodleLayer; redraws, clears edits and adds a blank
        // segment, returning Unit.
        1 -> (owner as GalnoliaDoodleLayer).run {
            doodleView.invalidate()
            editOperator.clear()
            val segment = DoodleSegmentFactory.obtain()
            segment.setBlank(true)
            onCommitToBackground(segment)
            Unit
        }
        2 -> owner.getFloatingView().findViewById<ImageView>(R.id.pen)
        3 -> owner.getFloatingView().findViewById<LottieAnimationView>(R.id.stroke)
        // The host must be a DrawLayerParent whose page-down button is a View.
        4 -> ((owner.host as DrawLayerParent).pageDownButton as View).findViewById<View>(R.id.renderer_switch_indicator)
        else -> parametersOf(owner)
    }
}
