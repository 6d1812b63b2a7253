package app.notes

import android.content.Context
import androidx.startup.Initializer
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.motorola.stylus.note.Note
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.util.zip.ZipFile

/**
 * Lets Glide load a note card's picture from its [Note.Header] (NoteHeaderViewHolder): the
 * thumbnail entry of the note file, read as SaveStepHook reads it. androidx.startup registers it
 * with Glide as the process starts (a Glide module would need Glide's annotation processor, which
 * the build doesn't run).
 */
class NoteThumbnailLoader : Initializer<Unit>, ModelLoaderFactory<Note.Header, ByteBuffer>,
    ModelLoader<Note.Header, ByteBuffer> {
    override fun create(context: Context) {
        // Prepending puts this loader ahead of any other loader registered for Note.Header.
        Glide.get(context).registry.prepend(Note.Header::class.java, ByteBuffer::class.java, this)
    }

    /**
     * This needs no other initializer, because Glide.get builds Glide on first use.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    /**
     * One stateless instance serves as both factory and loader for every load.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<Note.Header, ByteBuffer> = this

    override fun teardown() {}

    /**
     * Every header is accepted. A header without a file or thumbnail fails in the fetcher instead.
     */
    override fun handles(model: Note.Header): Boolean = true

    override fun buildLoadData(model: Note.Header, width: Int, height: Int, options: Options) =
        ModelLoader.LoadData(ObjectKey(model.realPath.toString()), ThumbnailFetcher(model))

    class ThumbnailFetcher(private val header: Note.Header) : DataFetcher<ByteBuffer> {
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
            try {
                // A null realPath throws here and is reported below as a failed load. The whole
                // entry is read into memory.
                val bytes = ZipFile(header.realPath!!).use { zip ->
                    zip.getEntry(header.thumbnail)?.let { entry -> zip.getInputStream(entry).use { it.readBytes() } }
                }
                // A note that saves no picture (an empty entry) keeps its empty frame
                if (bytes == null || bytes.isEmpty()) callback.onLoadFailed(FileNotFoundException("${header.realPath}: no thumbnail"))
                else callback.onDataReady(ByteBuffer.wrap(bytes))
            } catch (e: Exception) {
                // Any failure, such as an unreadable zip or a missing path, reaches Glide as a
                // failed load.
                callback.onLoadFailed(e)
            }
        }

        // There is nothing to release, because the zip is closed inside loadData.
        override fun cleanup() {}

        // A started read runs to its end.
        override fun cancel() {}

        override fun getDataClass(): Class<ByteBuffer> = ByteBuffer::class.java

        override fun getDataSource(): DataSource = DataSource.LOCAL
    }
}
