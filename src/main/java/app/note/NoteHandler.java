/*
 * A text note content type that adds nothing to NoteTextContent.
 */
package app.note;

public final class NoteHandler extends NoteTextContent {
}
