/*
 * Saves the view model's note only while its state is EDITED. It wires the category fixer, the two
 * file transfers, the title collector, the header loader and the finish hook into a NoteSaver. The
 * save call receives the view model's closed flag.
 */
package com.motorola.stylus.note

import android.util.Log
import app.tasks.SwitchLambda
import app.stylus.NoteLifecycleHookImpl
import app.stylus.NoteSaver
import kotlinx.coroutines.CoroutineScope
import android.graphics.Point

class NoteSaveContinuation(private val viewModel: NoteViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val done = SwitchLambda(13, viewModel)
        if (viewModel.state != NoteState.EDITED) {
            Log.w("NoteViewModel", "save: unable to save while noteState is: ${viewModel.state}")
            return
        }
        val note = viewModel.note!!
        NoteSaver("NoteViewModel", note, NoteLifecycleHookImpl().apply {
            beforeHook = NoteCategoryFixer(viewModel)
            // The type 0 transfer's reply is cast to Point?, so the redo channel must deliver a
            // Point or null here.
            pointHook = { item, file -> NoteFileTransfer(viewModel, 0)(item, file) as Point? }
            valueHook = TitleSegmentsCollector(viewModel)
            fileHook = { item, file -> NoteFileTransfer(viewModel, 1)(item, file) }
            afterHook = NoteHeadersLoader(viewModel)
            finishHook = FinishSaveHook(viewModel, done)
        }).save(viewModel.isClosed)
    }

}
