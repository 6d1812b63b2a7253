package app.notes.data

import java.util.zip.ZipEntry

/**
 * Whether a note file's entry is the handwriting export (.jiix) of a converted drawing.
 */
object ActivityLayoutConsumer : (ZipEntry) -> Boolean {
    val INSTANCE: ActivityLayoutConsumer
        get() = this

    /**
     * This matches by name suffix only and is case-sensitive: "a.JIIX" does not match.
     */
    override fun invoke(entry: ZipEntry): Boolean = entry.name.endsWith(".jiix")
}
