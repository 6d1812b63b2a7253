package strings

import java.io.File

/** The last segment of this path ("a/b/rec.wav" gives "rec.wav"); empty for null. */
fun String?.toFileName(): String = File(this.orEmpty()).name

/** The file name without its extension ("a/b/rec.wav" gives "rec"). */
fun String?.toFileTitle(): String = File(this.orEmpty()).nameWithoutExtension
