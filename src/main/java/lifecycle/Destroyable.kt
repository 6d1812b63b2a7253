package lifecycle

/** Something that frees its resources once, when [destroy] is called. */
interface Destroyable {
    /**
     * Nothing here guards against a second call; implementers decide what one does.
     */
    fun destroy()
}
