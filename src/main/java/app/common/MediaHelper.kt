package app.common

import android.media.MediaMetadataRetriever

/** Reads media facts from a file. */
object MediaHelper {
    /** The audio file's length in milliseconds, or 0 when it can't be read. */
    @JvmStatic
    fun getAudioDuration(path: String?): Long {
        if (path == null) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            // An unreadable or missing file throws here, and the catch turns that into 0.
            retriever.setDataSource(path)
            // A missing or non-numeric duration also gives 0.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
        } catch (e: RuntimeException) {
            0
        } finally {
            // Released on every path, failures included.
            retriever.release()
        }
    }
}
