/*
 * Holds the state for one checklist being edited: the loaded note, its headers, the category and
 * note repositories, a cache directory and a WorkManager that is built lazily. Coroutine classes
 * in this package read and write these public fields, so the repositories must be assigned before
 * those coroutines run. updateTodos replaces the note's to-do list in place and cancels reminder
 * work for each incoming to-do that is already checked.
 */
package app.checklist;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.c1_2;

import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteEventListener;
import com.motorola.stylus.note.checklist.ChecklistNote;
import com.motorola.stylus.note.checklist.ReminderLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.stylus.CategoryRepository;

import androidx.work.WorkManager;

import kotlin.LazyKt;

import kotlin.Lazy;

public final class ChecklistNoteLoader {
    public Note.Header header;
    /** The header of the note to open, as the editor was started with it; null for a new note. */
    public Note.Header initHeader;
    public final File cacheDir;
    public CategoryRepository categoryRepository;
    public ChecklistNote note;
    public NoteEventListener noteRepository;
    public final Application application;
    public final Lazy workManagerLazy;

    public ChecklistNoteLoader(Application application) {
        this.application = application;
        File externalCacheDir = application.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is not available, so the internal
        // cache directory is used instead.
        this.cacheDir = externalCacheDir == null ? application.getCacheDir() : externalCacheDir;
        // The WorkManager is not created here; the first getValue call builds it, and that call
        // happens only in updateTodos.
        workManagerLazy = LazyKt.lazy(new c1_2(7, this));
    }

    public final void updateTodos(ArrayList newList) {
        ChecklistNote model = this.note;
        if (model != null) {
            List<ChecklistNote.Todo> todoList = model.getTodos();
            List<ChecklistNote.Todo> checkedTodos = new ArrayList();
            for (Object element : newList) {
                if (((ChecklistNote.Todo) element).isTodoChecked()) {
                    checkedTodos.add((ChecklistNote.Todo) element);
                }
            }
            // Checked todos no longer need their pending reminders
            for (ChecklistNote.Todo newTodo : checkedTodos) {
                if (newTodo.hasReminderTime()) {
                    String obj = "Cancel reminder worker: id=" + newTodo.getTodoId();
                    Log.d("ChecklistNoteLoader", String.valueOf(obj));
                    WorkManager workManager = (WorkManager) workManagerLazy.getValue();
                    // Builds the tag from the prefix, "@" and the to-do id. For id 42 this gives
                    // WORK_NAME_PREFIX followed by "@42". Cancelling a tag that has no work is
                    // harmless.
                    String workName = ReminderLog.WORK_NAME_PREFIX + "@" + newTodo.getTodoId();
                    workManager.cancelAllWorkByTag(workName);
                }
            }
            todoList.clear();
            todoList.addAll(newList);
        } else {
            Log.e("ChecklistNoteLoader", "Checklist note is null, cannot update.");
        }
    }
}
