package app.common

import android.media.MediaMetadataRetriever

/** Facts about media files. */
object MediaHelper {
    /** The length of the audio file in milliseconds; 0 if it can't be read. */
    @JvmStatic
    fun getAudioDuration(path: String?): Long {
        if (path == null) return 0
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
        } catch (e: RuntimeException) {
            0
        } finally {
            retriever.release()
        }
    }
}
