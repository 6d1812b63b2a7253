/*
 * An empty final class with no members or behavior.
 */
package com.motorola.stylus.note.text;

public final class TextNoteMarker {}
