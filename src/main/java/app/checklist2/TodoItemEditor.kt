package app.checklist2

/** A to-do editor that re-applies its state when focus changes ([FocusChangeHandler] kind 0). */
interface TodoItemEditor {
    /**
     * The state that applyState gets back when the focus changes.
     */
    fun currentState(): Any?

    fun applyState(state: Any?)
}
