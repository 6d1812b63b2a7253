/*
 * Suspend lambda that turns a note header into a ChecklistNote. It parses the stored note file
 * when one exists, and otherwise asks the header to create a fresh note. Both parsing and creation
 * are done by Note.Header itself.
 */
package app.checklist;

import com.motorola.stylus.note.Note;
import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.checklist.ChecklistNote;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class NoteParseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Note.Header header;

    public NoteParseCoroutine(Note.Header header, Continuation continuation) {
        super(2, continuation);
        this.header = header;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NoteParseCoroutine(this.header, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NoteParseCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Note.Header header = this.header;
        // When no file exists, the local variable is set to null so parse is skipped. this.header
        // is kept for create.
        if (!NoteFileUtils.hasNoteFile(header)) {
            header = null;
        }
        // The cast throws ClassCastException if the header parses to a different note type.
        // Example: the file exists but parse returns null, so create() supplies the note instead.
        ChecklistNote note = header != null ? (ChecklistNote) header.parse() : null;
        // Falls back to a new note when the stored one is missing or cannot be parsed
        return note == null ? (ChecklistNote) this.header.create() : note;
    }
}
