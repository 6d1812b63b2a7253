/*
 * Suspend lambda that saves a checklist note's header. It refreshes the body hash, writes the
 * header through the loader's note repository, then hands the loader's current note to an optional
 * callback. The note that is saved is the lambda's argument, but the callback receives
 * loader.note, which does not have to be the same object.
 */
package app.checklist;

import com.motorola.stylus.note.NoteEventListener;
import com.motorola.stylus.note.NoteFileUtils;
import com.motorola.stylus.note.NoteRepositoryImpl;
import com.motorola.stylus.note.checklist.ChecklistNote;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class SaveNoteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;
    public Object note;
    public final ChecklistNoteLoader loader;

    public SaveNoteCoroutine(ChecklistNoteLoader checklistNoteLoader, Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.loader = checklistNoteLoader;
        this.callback = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveNoteCoroutine saveNoteCoroutine = new SaveNoteCoroutine(this.loader, this.callback, continuation);
        // The note argument is stored so that invokeSuspend can read it.
        saveNoteCoroutine.note = obj;
        return saveNoteCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveNoteCoroutine) create((ChecklistNote) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ChecklistNote checklistNote = (ChecklistNote) this.note;
        // The hash is updated before saveHeader, so the saved header carries the hash of the
        // current body.
        NoteFileUtils.updateBodyHash(checklistNote.getHeader());

        ChecklistNoteLoader checklistNoteLoader = this.loader;
        // noteRepository must be assigned before a save. Otherwise the save throws
        // UninitializedPropertyAccessException.
        NoteEventListener noteEventListener =  checklistNoteLoader.noteRepository;

        if (noteEventListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noteRepository");
            throw null;
        }

        ((NoteRepositoryImpl) noteEventListener).saveHeader(checklistNote.getHeader());

        Function1 function1 = this.callback;
        // A null callback means the header is saved with no notification.
        if (function1 != null) {
            function1.invoke(checklistNoteLoader.note);
        }
        return Unit.INSTANCE;
    }
}
