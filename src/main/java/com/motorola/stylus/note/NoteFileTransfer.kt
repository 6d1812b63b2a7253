/*
 * Sends a note file on one of two view-model channels, then suspends until the matching reply
 * channel yields.
 */
package com.motorola.stylus.note

import java.io.File

class NoteFileTransfer(
    private val viewModel: NoteViewModel,
    private val type:Int
) {
    suspend operator fun invoke(note: NoteItem, file: File): Any? {
        if (type == 0) {
            viewModel.navigationChannel.trySend(file)
            // Type 0 returns whatever redoChannel delivers; any other type returns Unit.
            return viewModel.redoChannel.receive()
        }
        viewModel.toolChannel.trySend(file)
        viewModel.insertChannel.receive()
        return Unit
    }
}
