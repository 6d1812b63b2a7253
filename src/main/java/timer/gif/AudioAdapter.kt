package timer.gif

import android.graphics.Bitmap

/**
 * The encoder a live message's frames go to (LiveMessageSurfaceView.setGifEncoder): the surface's
 * encode task hands it each frame in order and finishes it when the frame channel closes.
 */
interface AudioAdapter {
    /**
     * Frames arrive in recording order, and each becomes the next image.
     */
    fun addFrame(frame: Bitmap)

    /**
     * Called after the last frame; no frame may follow.
     */
    fun finish()
}
