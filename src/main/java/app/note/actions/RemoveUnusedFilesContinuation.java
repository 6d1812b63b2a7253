/*
 * Holds the suspended state of EditTextComposer.removeUnusedFiles, keeping label, a composer slot
 * and the last resumed value across suspensions.
 */
package app.note.actions;

import com.motorola.stylus.note.text.composer.EditTextComposer;

public final class RemoveUnusedFilesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;

    public EditTextComposer lastComposer;

    public Object result;

    public final EditTextComposer composer;

    public RemoveUnusedFilesContinuation(EditTextComposer editTextComposer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.composer = editTextComposer;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before removeUnusedFiles is re-entered with this same
        // object, which marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.composer.removeUnusedFiles(this);
    }
}
