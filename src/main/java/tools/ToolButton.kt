package tools

/** A tool of the editor's bottom tool bar, released when the bar is (app.checklist3.ViewLambda kind 7). */
interface ToolButton {
    /**
     * Called when the tool bar itself is released.
     */
    fun release()
}
