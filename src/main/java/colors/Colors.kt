package colors

/** [color] with its alpha channel replaced by [alpha] (0 to 255). */
fun withAlpha(color: Int, alpha: Int): Int = (color and 0x00FFFFFF) or (alpha shl 24)
