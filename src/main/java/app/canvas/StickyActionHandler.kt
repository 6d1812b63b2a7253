/*
 * Runs one of two insert actions on an InsertMenuLayer, chosen by the arrayOf selector fixed at
 * construction. Selector 0 checks how many image stickies exist and, if there is room, shows a
 * picture-source dialog that is built once and kept on the layer for reuse. Any other selector
 * places a new text sticky at the centre of the visible area and launches the text editor activity
 * for it. Both paths reach the host DrawNoteActivity through findActivity on the note view's
 * context, so they require that context to belong to one.
 */
package app.canvas

import android.content.Intent
import android.view.ViewGroup

import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.R
import com.motorola.stylus.note.NoteContent
import com.motorola.stylus.note.NoteType
import com.motorola.stylus.note.sticky.text.EditTextActivity

import ext.findActivity

import app.draw.NoteViewModel
import androidx.appcompat.app.AlertDialog.Builder
import app.sticky.image.ImageSticky
import app.sticky.text.TextSticky
import app.tasks.SwitchLambda
import app.ui.ImageSourceType

import app.ai.helper.CoroutineBuilders as LifecycleCallbacks

import ia.ItemBinders

import app.notes.CommonUtils

import og.AppContainer

import oneshot.OneShotCallback

class StickyActionHandler(val owner: InsertMenuLayer, val arrayOf: Int) : () -> Unit {

    fun listHasRoom() {
        when (arrayOf) {
            // Shows the insert image dialog unless the image sticky limit is reached
            0 -> {
                val stream = owner.stickies.stream()
                var hasRoom = true
                // The limit is 20 image stickies: with 19 present the count is 19 and the dialog
                // opens, while with 20 the count is 20, hasRoom turns false and only the toast is
                // shown.
                if (stream.filter { it is ImageSticky }.count() >= 20L) {
                    hasRoom = false
                }
                val noteView = owner.noteOwner
                if (!hasRoom) {
                    AppContainer.showToast(noteView.requireContext, R.string.toast_max_count_image_sticky)
                }
                if (hasRoom) {
                    val view = AppContainer.inflateView(noteView.requireContext, R.layout.dialog_add_picture)
                    val group = view as ViewGroup
                    val itemClick = SwitchLambda(24, owner)
                    // Every ImageSourceType value is passed to bindItems together with one shared
                    // click handler built for this layer.
                    ItemBinders.bindItems(group, ImageSourceType.values().toList(), itemClick)
                    // The dialog is created only while the layer holds none, so later calls reuse
                    // the stored one; on creation it is handed to bindToLifecycle with the
                    // activity.
                    if (owner.owner == null) {
                        val builder = Builder(noteView.requireContext)
                        builder.setTitle(R.string.action_bar_item_insert_image)
                        builder.setView(view)
                        val alertDialog = builder.create()
                        LifecycleCallbacks.bindToLifecycle(
                            findActivity(noteView.requireContext) as DrawNoteActivity,
                            OneShotCallback(2, alertDialog)
                        )
                        owner.owner = alertDialog
                    }
                    // setContentView runs on every show, so a reused dialog gets the view inflated
                    // on this call.
                    owner.owner?.setContentView(view)
                    owner.owner?.show()
                }
            }
            // Adds a new text sticky and opens the text editor for it
            else -> {
                // The new text sticky is centred in the currently visible rectangle.
                val insertRect = owner.visibleRect
                val stickyText = TextSticky(owner, insertRect.centerX(), insertRect.centerY())
                owner.attachSticky(stickyText)
                owner.select(stickyText, 1)
                CommonUtils.invalidate(owner)
                val noteView = owner.noteOwner
                // Only unlimited-canvas notes do this step; here the note's sticky state is
                // force-unwrapped, so a null note or sticky state throws NullPointerException.
                if (((findActivity(noteView.requireContext) as DrawNoteActivity).viewModel as NoteViewModel).noteType == NoteType.UNLIMITEDCANVAS) {
                    val noteContent = ((findActivity(noteView.requireContext) as DrawNoteActivity).viewModel as NoteViewModel).note as NoteContent?
                    val stickyState = noteContent?.getSticky()
                    // The insert rectangle is merged with the sticky drawn rectangle.
                    stickyState!!.getStickyDrawnRect().union(insertRect)
                }
                val activity = findActivity(noteView.requireContext) as DrawNoteActivity
                val intent = Intent(noteView.requireContext, EditTextActivity::class.java)
                activity.editLauncher.launch(intent, null)
                stickyText.locked = true
            }
        }
    }

    /**
     * Both branches call listHasRoom, which dispatches on the selector itself.
     */
    override fun invoke() {
        when (arrayOf) {
            0 -> listHasRoom()
            else -> listHasRoom()
        }
    }
}
