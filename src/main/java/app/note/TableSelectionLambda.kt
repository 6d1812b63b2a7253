/*
 * Enables the table picker's Done button only while both the row and the column count are
 * positive; for example, 3×0 disables it and 2×4 enables it. If no button is found, nothing
 * changes.
 */
package app.note

import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.motorola.stylus.R

class TableSelectionLambda(
    private val dialog: AlertDialog,
    private val type: Int,
) : (Int, Int) -> Unit {

    override fun invoke(row: Int, col: Int) {
        val button = dialog.findViewById<Button>(R.id.btn_positive)
        if (button != null) {
            button.isEnabled = row > 0 && col > 0
        }
    }
}
