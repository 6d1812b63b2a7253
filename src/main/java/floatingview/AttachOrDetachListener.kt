package floatingview

/** Told when a floating view is added to the window (true) or removed from it (false). */
fun interface AttachOrDetachListener {
    /**
     * As a fun interface, a Kotlin lambda can stand for it.
     */
    fun onAttachStateChanged(attached: Boolean)
}
