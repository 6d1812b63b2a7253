/*
 * An interface with no members, returned by NoteLayerOwner.getNoteRecorder.
 */
package com.motorola.stylus.note;

public interface NoteRecorder {
}
