package timer.gif

import android.graphics.Bitmap
import com.bumptech.glide.gifencoder.AnimatedGifEncoder
import java.io.File
import java.io.FileOutputStream

/**
 * Writes a live message's frames into [file] as an animated GIF that loops, one frame every
 * [frameDelay] ms (the recording timer's step).
 */
class GifEncoder(val file: File, frameDelay: Int) : AudioAdapter {
    /**
     * The file is opened, and emptied, as soon as the encoder is built.
     */
    private val output = FileOutputStream(file)
    private val encoder = AnimatedGifEncoder().apply {
        start(output)
        // A repeat count of 0 makes the GIF loop forever.
        setRepeat(0)
        setDelay(frameDelay)
    }

    override fun addFrame(frame: Bitmap) {
        encoder.addFrame(frame)
    }

    override fun finish() {
        encoder.finish()
        // Closed only after the encoder's finish, so its last bytes reach the file.
        output.close()
    }
}
