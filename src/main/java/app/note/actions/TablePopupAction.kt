/*
 * Runs one table script in the composer, picked by index, and then dismisses the popup: 0 inserts
 * a column to the right, 1 deletes a column, 2 inserts a row below, and any other index deletes a
 * row.
 */
package app.note.actions

import android.widget.PopupWindow
import com.motorola.stylus.note.text.composer.EditTextComposer

class TablePopupAction(private val composer: EditTextComposer, private val index: Int) : (PopupWindow) -> Unit {
    override fun invoke(popup: PopupWindow) {
        when (index) {
            0 -> {
                composer.callScript("insertColumnRight");
                popup.dismiss();
            }
            1 -> {
                composer.callScript("deleteColumn");
                popup.dismiss();
            }
            2 -> {
                composer.callScript("insertRowBelow");
                popup.dismiss();
            }
            else -> {
                composer.callScript("deleteRow");
                popup.dismiss();
            }
        }
    }
}
