package com.motorola.stylus

import app.draw.NoteViewModel
import app.draw.UnlimitedCanvasViewModel

/**
 * The drawing editor over one unlimited canvas: the same editor as [DrawNoteActivity], whose view
 * model makes its notes of the unlimited-canvas type (dotted paper, pages that scroll on).
 */
class UnlimitedCanvasActivity : DrawNoteActivity() {
    /**
     * This unchecked cast only keeps the override's declared type, so the base class gets the
     * UnlimitedCanvasViewModel class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getViewModelClass(): Class<NoteViewModel> =
        UnlimitedCanvasViewModel::class.java as Class<NoteViewModel>
}
