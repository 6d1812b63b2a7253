/*
 * BlankNoteLayer's constructor requires one; it adds no members to NoteLayer.
 */
package com.motorola.stylus.note;

public interface ParentNoteLayer extends NoteLayer {
}
