package app.files

/**
 * File name helpers of the note metadata.
 */
object FileNameUtils {
    /** The name without its last extension: "a.b.mntd" gives "a.b", "a" stays "a". */
    @JvmStatic
    fun stripExtension(name: String): String = name.substringBeforeLast('.')

    /** The last segment of a path: "/a/b/n.mntd" gives "n.mntd". */
    @JvmStatic
    fun fileName(path: String): String = path.substringAfterLast('/')
}
