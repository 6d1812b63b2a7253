package app.draw

import app.canvas.InsertMenuLayer
import app.canvas.StickyLayer
import com.motorola.stylus.DrawNoteActivity
import com.motorola.stylus.note.NoteLayer
import com.motorola.stylus.note.NoteLayerOwner
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * What the drawing editor provides through Koin: in each editor's scope (opened by
 * [DrawNoteActivity]), the note view's layers for the container that asks with itself.
 */
val drawModule = module {
    // single: one data source for the whole app, built from the context Koin provides.
    single { app.doodle.NoteDataSource(get()) }
    single { pen.StylusDetector(get()) }
    single { app.stylus.GalnoliaEngineSettings() }
    scope(named<DrawNoteActivity>()) {
        // scoped: one layer per editor scope, made with the owner passed on the first request.
        scoped<NoteLayer> { (owner: NoteLayerOwner) -> DrawLayerParent(owner) }
        // factory: a new insert menu layer for every request, with the owner and parent passed in.
        factory<StickyLayer> { (owner: NoteLayerOwner, parent: DrawLayerParent2) -> InsertMenuLayer(owner, parent) }
    }
}
