package la

/**
 * The live message panel's undo control: the surface turns it on when a stroke is kept and off
 * when no stroke is left to undo.
 */
interface MessageCallback {
    /**
     * Implementations only reflect the state; the surface decides when undo is possible.
     */
    fun setUndoEnabled(enabled: Boolean)
}
