/*
 * Turns one callback argument into an editing action chosen by kind. Kind 0 takes a Boolean and,
 * when it is true, makes the lasso renderer the active tool. Every other kind takes a PopupWindow:
 * kind 1 pastes, kind 2 copies, and any other value deletes the current selection.
 */
package app.stylus

import android.widget.PopupWindow
import app.stream.DoodleSegmentFactory
import com.galnolia.penengine.sdk.operate.edit.IEditOperator
import com.galnolia.penengine.sdk.operate.edit.PasteInfo

class PopupActionHandler(
    private val editor: GalnoliaDoodleLayer,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The cast throws for null or a non-Boolean; false leaves the tool unchanged.
                if (p1 as Boolean) {
                    editor.setActiveTool(editor.lassoRenderer)
                    // Notifies the layer only after the lasso renderer is already active.
                    editor.onToolChanged(editor.lassoRenderer)
                }
            }
            1 -> {
                handlePopup(p1 as PopupWindow)
            }
            2 -> {
                handlePopup(p1 as PopupWindow)
            }
            else -> {
                handlePopup(p1 as PopupWindow)
            }
        }
    }

    private fun handlePopup(popup: PopupWindow) {
        when (kind) {
            1 -> {
                val selectView = editor.doodleView.getSelectEditView()
                val helper = selectView.selectHelper
                // Pasting happens only when the helper holds paste data, and the selection is
                // cleared before the paste.
                if ((helper?.pasteInfo as PasteInfo?) != null) {
                    selectView.clearSelection()
                    if (helper != null) {
                        val pasteInfo = helper.pasteInfo as PasteInfo
                        // The paste goes to the select view's down point, so a touch at (120, 340)
                        // pastes at x=120, y=340.
                        val point = selectView.downPoint
                        val x = point.x
                        val y = point.y
                        val operator = helper.editOperator as IEditOperator?
                        operator?.doPaste(pasteInfo, x, y)
                    }
                }
                // The popup closes whether or not anything was pasted.
                popup.dismiss()
            }

            2 -> {
                // Here the popup closes before the copy, while paste closes it afterwards.
                popup.dismiss()
                editor.doodleView.getSelectEditView().copySelection()
            }

            else -> {
                popup.dismiss()
                // A blank segment is committed to the background before the selection is deleted.
                val segment = DoodleSegmentFactory.obtain().apply { isBlank = true }
                editor.onCommitToBackground(segment)
                editor.doodleView.getSelectEditView().deleteSelection()
            }
        }
    }
}
