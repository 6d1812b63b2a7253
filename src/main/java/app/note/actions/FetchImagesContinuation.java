/*
 * Holds the suspended state of EditTextComposer.fetchImages, keeping label, the last resumed value
 * and a channel slot across suspensions.
 */
package app.note.actions;

import com.motorola.stylus.note.text.composer.EditTextComposer;

public final class FetchImagesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public kotlinx.coroutines.channels.Channel flow;

    public int label;

    public Object result;

    public final EditTextComposer composer;

    public FetchImagesContinuation(EditTextComposer editTextComposer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.composer = editTextComposer;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before fetchImages is re-entered with this same object,
        // which marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.composer.fetchImages(this);
    }
}
