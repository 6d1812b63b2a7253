/*
 * Holds the editing state of one to-do: its id, whether it is being edited, and its draft content,
 * link and time.
 */
package com.motorola.stylus.note.checklist;

public final class TodoEditor {
    public final ChecklistNote.Todo todo;
    /**
     * An id of -1, with empty text and zero time, is the state before any values are set.
     */
    public long id = -1;
    public boolean isEditing = false;
    public String content = "";
    public String link = "";
    public long time = 0;

    @Override
    public final String toString() {
        return "Editor(id=" + this.id + ", isEditing=" + this.isEditing + ", content='" + this.content + "', link='" + this.link + "', time=" + this.time + ")";
    }

    public TodoEditor(ChecklistNote.Todo todo) {
        this.todo = todo;
    }
}
