package insets

/** A view's own padding, kept before the system bars' insets are added to it. */
data class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int, val start: Int, val end: Int)
