package actions

/** A callback AiUtils implements: a state change and a start. */
interface AppAction {
    /**
     * StateInfo is passed as given, with no fields.
     */
    fun onStateChanged(state: StateInfo)

    /**
     * Called with no state.
     */
    fun start()
}
