/*
 * Supplies either Koin injection parameters or the note state for a StickyContainer, picked by a
 * selector fixed at construction.
 */
package app.canvas

import androidx.core.view.ancestors

import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.NoteLayerOwner
import com.motorola.stylus.note.sticky.StickyContainer

import app.draw.NoteViewModel

import og.AppContainer

import org.koin.core.parameter.parametersOf

/**
 * Selector 0 builds injection parameters from the nearest ancestor implementing
 * NoteLayerOwner; any other value returns the note state.
 */
class StickyLayerLookup(val container: StickyContainer, val arrayOf: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (arrayOf) {
            0 -> {
                // first() throws NoSuchElementException when no ancestor implements
                // NoteLayerOwner; the parameters are the container followed by that owner's layer.
                return parametersOf(
                    container,
                    container.ancestors.filterIsInstance(NoteLayerOwner::class.java).first().layer
                )
            }
            else -> {
                // The !! throws when no activity is found for the container's context, and the
                // cast fails unless it is a DrawNoteActivity.
                val activity = AppContainer.findActivity(container.context)!!
                return ((activity as DrawNoteActivity).viewModel as NoteViewModel).state
            }
        }
    }
}
