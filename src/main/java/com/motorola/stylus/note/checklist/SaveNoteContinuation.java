/*
 * Keeps the suspended state of ChecklistNoteActivity.saveNote between resumptions: the activity,
 * the note, the last result and a state label. On resume it stores the result and calls saveNote
 * again with itself, so the method goes on from the saved label.
 */
package com.motorola.stylus.note.checklist;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveNoteContinuation extends ContinuationImpl {
    public ChecklistNoteActivity activity;
    public ChecklistNote note;
    public Object result;
    public int label;
    public final ChecklistNoteActivity this$0;

    public SaveNoteContinuation(ChecklistNoteActivity checklistNoteActivity, Continuation continuation) {
        super(continuation);
        this.this$0 = checklistNoteActivity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return ChecklistNoteActivity.saveNote(this.this$0, null, null, this);
    }
}
