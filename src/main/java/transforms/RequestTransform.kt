package transforms

/** A transform that can be switched on and reset, as AiUtils implements it. */
interface RequestTransform {
    /**
     * Puts the transform back to its starting state.
     */
    fun reset()

    fun isEnabled(): Boolean
}
