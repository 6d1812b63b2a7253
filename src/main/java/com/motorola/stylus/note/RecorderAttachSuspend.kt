/*
 * Writes a layer's segments to the note recorder of the DrawLayerParent owner, reporting to the
 * listener; a layer that is not a NoteHost is skipped.
 */
package com.motorola.stylus.note

import app.draw.DrawLayerParent

class RecorderAttachSuspend(private val owner: AbstractNoteLayers, private val listener: NoteContent) : suspend (NoteLayer) -> Unit {
  override suspend operator fun invoke(request: NoteLayer) {
    (request as? NoteHost)?.writeSegments((owner as DrawLayerParent).owner.noteRecorder, listener)
  }
}
