package app.livemessage

import com.motorola.stylus.livemsg.widget.LiveMessageSurfaceView
import kotlinx.coroutines.CoroutineScope

/**
 * The live message surface's encode job: hands each frame sent to the surface's frame channel to
 * its GIF encoder, in order, and finishes the encoder once the channel is closed.
 */
class FrameEncodeTask(private val view: LiveMessageSurfaceView) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Without a channel, no frame is encoded and the encoder is not finished.
        val channel = view.frameChannel ?: return
        for (frame in channel) {
            view.encoder.addFrame(frame)
            // The frame is recycled right after it is added, so it must not be used afterwards.
            frame.recycle()
        }
        view.encoder.finish()
    }
}
