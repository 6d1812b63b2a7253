package app.livemessage

import android.util.Log
import com.motorola.stylus.livemsg.widget.LiveMessageSurfaceView

/**
 * The live message surface's callbacks, chosen by [kind]: 0 its frame channel closed, 1 its frame
 * encode job ended, 2 its recording timer started, 3 the timer's position moved (at the 15 s
 * limit the recording stops taking strokes; a seek back below it lets it draw again).
 */
class SurfaceViewCallback(private val view: LiveMessageSurfaceView, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> Log.d("LiveMessage", "frame channel closed: $arg")
            1 -> Log.d("LiveMessage", "frame encoding ended: $arg")
            2 -> Log.d("GifRecorderTimer", "started at $arg")
            3 -> view.timerStopped = (arg as Long) >= 15000L
        }
    }
}
