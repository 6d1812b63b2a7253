package app.checklist2

/** A to-do row whose editing follows its focus ([FocusChangeHandler] kind 1). */
interface TodoRowEditor {
    /**
     * Whether the row holds the focus, which its editing follows.
     */
    var focused: Boolean
    var editing: Boolean

    fun refreshViews()

    fun updateEditing(editing: Boolean)
}
