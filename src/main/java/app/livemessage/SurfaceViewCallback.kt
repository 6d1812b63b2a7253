package app.livemessage

import android.util.Log
import app.ai.helper.CoroutineBuilders
import com.motorola.stylus.livemsg.widget.LiveMessageSurfaceView
import panel.LiveMessagePanel

/**
 * The live message surface's callbacks, chosen by [kind]: 0 its frame channel closed, 1 its frame
 * encode job ended (once the GIF is written the panel shows it saved), 2 its recording timer
 * started, 3 the timer's position moved (the panel's progress shows it against the 15 s limit, at
 * which the recording stops taking strokes; a seek back below it lets it draw again).
 */
class SurfaceViewCallback(private val view: LiveMessageSurfaceView, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> Log.d("LiveMessage", "frame channel closed: $arg")
            1 -> {
                Log.d("LiveMessage", "frame encoding ended: $arg")
                // Only an end without an error (a null arg) shows the saved result, on the main
                // thread.
                if (arg == null) CoroutineBuilders.launchMain(ShowSaveResultCoroutine(view, null))
            }
            2 -> Log.d("GifRecorderTimer", "started at $arg")
            3 -> {
                // arg is the timer's position in ms. From 15000 on, strokes stop, and below it
                // they resume; for example, 7500 shows a progress of 50.
                view.timerStopped = (arg as Long) >= 15000L
                (view.mCallback as LiveMessagePanel).progressView.setProgress(arg * 100f / 15000L)
            }
        }
    }
}
