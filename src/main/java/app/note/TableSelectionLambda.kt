package app.note

import app.receiver.AlertDialogBuilder

class TableSelectionLambda(
    private val dialog: AlertDialogBuilder,
    private val type: Int,
) : (Int, Int) -> Unit {

    /**
     * Enables the button only when both row and column are at least one; 0 by 3 stays disabled.
     */
    override fun invoke(row: Int, col: Int) {
        val button = dialog.controller.buttonView
        if (button != null) {
            button.isEnabled = row > 0 && col > 0
        }
    }
}
