/*
 * Builds one of two objects, chosen by type. Type 0 creates a DrawScrollbarsLayer whose parent is
 * the layer of the view's nearest NoteLayerOwner ancestor. Any other value returns the Application
 * held by the hosting activity's NoteViewModel.
 */
package app.note.scroll

import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.NoteLayerOwner
import app.draw.DrawLayerParent2 as IDrawLayerParent
import app.draw.NoteViewModel
import com.motorola.stylus.note.scrollbar.DrawScrollbarsView

import ext.findActivity

import androidx.core.view.ancestors

class ScrollbarLayerFactory(private val view: DrawScrollbarsView, private val type: Int) :
    () -> Any? {

    override fun invoke(): Any? {
        return if (type == 0) {
            // first() throws if no ancestor is a NoteLayerOwner.
            val layerParent = view.ancestors
                .filterIsInstance(NoteLayerOwner::class.java)
                .first()
                .layer as IDrawLayerParent
            DrawScrollbarsLayer(view, layerParent)
        } else {
            val drawNoteActivity = findActivity(view.context)!! as DrawNoteActivity
            val noteViewModel = drawNoteActivity.viewModel as NoteViewModel
            noteViewModel.getApplication<android.app.Application>()
        }
    }
}
