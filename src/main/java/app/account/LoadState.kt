package app.account

/** What a screen does when the account dialog (AppUtils.showLenovoDialog) is closed by its button or back. */
fun interface LoadState {
    /**
     * Called once the dialog is closed, by either its button or back.
     */
    fun onDialogClosed()
}
