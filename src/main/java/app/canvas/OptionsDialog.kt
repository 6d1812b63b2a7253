package app.canvas

import android.app.Dialog
import app.ui.DialogState

/**
 * A dialog that offers options (the insert menu's picture sources): the dialog shown, and who
 * takes the option picked (SwitchLambda kind 24 dismisses the one and tells the other).
 */
interface OptionsDialog {
    val dialog: Dialog?
    val listener: DialogState
}
