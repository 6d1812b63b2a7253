/*
 * Keeps the suspended state of ChecklistNoteViewModel.addReminderTimeExtras between resumptions:
 * the note, the last result and a state label. On resume it stores the result and calls that
 * method again with itself, so the method goes on from the saved label.
 */
package com.motorola.stylus.note.checklist;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {
    public ChecklistNote note;
    public Object result;
    public int label;
    public final ChecklistNoteViewModel this$0;

    public OwnerContinuation(ChecklistNoteViewModel checklistNoteViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = checklistNoteViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.addReminderTimeExtras(null, this);
    }
}
