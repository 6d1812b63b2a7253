/*
 * Holds the suspended state of EditTextComposer.fetchAudios, keeping label, the last resumed value
 * and a channel slot across suspensions.
 */
package app.note.actions;

import com.motorola.stylus.note.text.composer.EditTextComposer;

public final class FetchAudiosContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public kotlinx.coroutines.channels.Channel flow;

    public int label;

    public Object result;

    public final EditTextComposer composer;

    public FetchAudiosContinuation(EditTextComposer editTextComposer, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.composer = editTextComposer;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before fetchAudios is re-entered with this same object,
        // which marks the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.composer.fetchAudios(this);
    }
}
