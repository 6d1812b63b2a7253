package app.checklist3;

import com.motorola.stylus.note.checklist.ChecklistNote;

public interface TodoSelectionListener {

    boolean onTodoCheckChanged(long todoId, boolean checked);

    boolean onTodoSelectChanged(long todoId, boolean selected);

    boolean areTodosEqual(ChecklistNote.Todo todo1, ChecklistNote.Todo todo2);
}
