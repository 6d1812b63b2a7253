package app.convert;

import android.content.Context;

import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteDocument;
import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.NoteItem;
import com.motorola.stylus.note.NoteType;
import com.motorola.stylus.note.checklist.ChecklistExtra;
import com.motorola.stylus.note.checklist.ChecklistNote;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;

public final class ChecklistNoteOps extends NoteOps {
    public final NoteType type;

    public ChecklistNoteOps(Context context) {
        super(context);
        this.type = NoteType.CHECKLIST;
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void applyExtra(NoteDocument noteDocument, NoteItem noteItem) {
        ChecklistNote checklistNote = (ChecklistNote) noteItem;
        // Extra id 13 is looked up. Without it, neither the note nor its header is changed.
        ChecklistExtra checklistExtra = (ChecklistExtra) noteDocument.findExtra(13);
        if (checklistExtra != null) {
            checklistNote.getTodos().addAll((Collection) checklistExtra.getTodos());
            Note.Header header = checklistNote.getHeader();
            Iterable<ChecklistNote.Todo> todos = (Iterable) checklistNote.getTodos();
            ArrayList reminderTodos = new ArrayList();
            for (ChecklistNote.Todo todo : todos) {
                if (todo.hasReminderTime()) {
                    reminderTodos.add(todo);
                }
            }
            ArrayList todoIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(reminderTodos, 10));
            for (Object element : reminderTodos) {
                ChecklistNote.Todo todo = (ChecklistNote.Todo) element;
                todoIds.add(Long.valueOf(todo.getTodoId()));
            }
            Intrinsics.checkNotNullParameter(header, "<this>");
            // The header extra is installed first so getExtra has something to return. If it still
            // returns null, the collected ids are dropped.
            header.installExtraIfNeed();
            Note.Extra headerExtra = header.getExtra();
            if (headerExtra != null) {
                headerExtra.addNumberExtras("EXTRA_CHECKLIST_NOTE_TIME_WORK_TAG", todoIds);
            }
        }
    }

    @Override
    public final Object extract(NoteDocument noteDocument, NoteItem noteItem) {
        return CollectionsKt.listOf(((ChecklistNote) noteItem).getHeader().getThumbnail());
    }

    @Override
    public final NoteType getType() {
        return this.type;
    }
}
