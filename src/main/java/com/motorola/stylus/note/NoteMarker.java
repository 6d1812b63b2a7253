/*
 * An empty marker interface with no members to implement.
 */
package com.motorola.stylus.note;

public interface NoteMarker {
}
