package imaging

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import app.sync.ImageResizerTranscoder
import org.koin.java.KoinJavaComponent

/** Makes the small JPEG copy of a picture that a note's thumbnail is. */
object ImageResizer {
    private const val THUMBNAIL_SIZE = 512
    private const val THUMBNAIL_BYTES = 512 * 1024

    /** The picture at [uri] scaled to fit the thumbnail size, or null when it can't be read. */
    @JvmStatic
    fun resizeImage(uri: Uri): ByteArray? {
        val context = KoinJavaComponent.get<Context>(Context::class.java)
        // memoryClass is the app's heap limit in megabytes; it is passed to the transcoder.
        val memoryClass = (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).memoryClass
        // The target is a 512x512 px box with a byte limit of 512 KiB (524,288 bytes).
        return ImageResizerTranscoder.loadResizedImage(
            -1, -1, THUMBNAIL_SIZE, THUMBNAIL_SIZE, THUMBNAIL_BYTES, memoryClass, uri, context
        )
    }
}
