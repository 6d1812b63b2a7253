/*
 * With kind 0, reports whether any layer of the owner has non-blank content. With any other kind,
 * it applies the newest segment of the done history to its layer and moves that segment to the
 * undo stack, returning the segment.
 */
package com.motorola.stylus.note

import app.draw.DrawLayerParent
import app.account.AppUtils
import app.notes.CommonUtils

class LayerCheckAction(private val owner: AbstractNoteLayers, private val kind: Int) : () -> Any? {
  override operator fun invoke(): Any? {
    if (kind == 0) {
      return owner.layers.any { !it.getLayer().isBlank() }
    }
    // Any kind other than 0 needs an owner that is a DrawLayerParent, or this cast throws.
    val parent = owner as DrawLayerParent
    val action = (parent.owner.noteRecorder as HistoryRecorder).history.done.peekFirst() as NoteSegment?
    if (action == null) return null
    // When no layer has the segment's level, the history is left alone but the segment is still
    // returned.
    AppUtils.findLayerByLevel<NoteLayer>(parent, action.ownerLayer)?.let {
      it.applyTransform(action, true)
      CommonUtils.invalidate(parent)
      val noteRecorder = parent.owner.noteRecorder as HistoryRecorder
      val stacks = noteRecorder.history
      // The action is moved from the done list to the undone list only after it has been applied.
      if (stacks.done.isNotEmpty()) {
        val undone = stacks.done.pop() as NoteSegment?
        if (undone != null) {
          noteRecorder.notifySegmentAdded(undone)
          stacks.undo.push(undone)
          HistoryRecorder.trimHistory(noteRecorder, stacks)
          noteRecorder.notifyListeners(undone, true)
        }
      }
    }
    return action
  }
}
