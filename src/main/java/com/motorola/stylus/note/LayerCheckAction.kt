package com.motorola.stylus.note

import app.draw.DrawLayerParent
import app.account.AppUtils

/**
 * Kind 0 reports whether any layer has content; any other kind undoes the newest action and
 * returns it, or null when nothing is left to undo.
 */
class LayerCheckAction(private val owner: AbstractNoteLayers, private val kind: Int) : () -> Any? {
  override operator fun invoke(): Any? {
    if (kind == 0) {
      return owner.layers.any { !it.getLayer().isBlank() }
    }
    val parent = owner as DrawLayerParent
    val action = (parent.owner.noteRecorder as NoteRecorderImpl).stacks.undoStack.peekFirst()
    if (action == null) return null
    // If no layer matches the action's level, nothing changes on the stacks, but the action is
    // still returned.
    AppUtils.findLayerByLevel<NoteLayer>(parent, action.ownerLayer)?.let {
      it.applyAction(action)
      na.k0_2.Q(parent)
      val noteRecorder = parent.owner.noteRecorder as NoteRecorderImpl
      val stacks = noteRecorder.stacks
      // The action is moved from the undo stack to the redo stack only after it has been applied.
      if (stacks.undoStack.isNotEmpty()) {
        val undone = stacks.undoStack.pop()
        if (undone != null) {
          noteRecorder.onActionUndone(undone)
          stacks.redoStack.push(undone)
          NoteRecorderImpl.dispatchStacksChanged(noteRecorder, stacks)
          noteRecorder.notifyAction(undone, true)
        }
      }
    }
    return action
  }
}
