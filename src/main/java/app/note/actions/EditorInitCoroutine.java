package app.note.actions;

import app.notes.k0_2;

/**
 * Single-argument coroutine that runs one step against the host's edit composer. It never actually
 * suspends.
 */
public final class EditorInitCoroutine extends yf.i_2 implements eg.l_2 {
    public final AudioRecordingPart this$0;
    public EditorInitCoroutine(AudioRecordingPart host, wf.e_2 continuation) {
        super(1, continuation);
        this.this$0 = host;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        final xf.a_2 suspended = xf.a_2.COROUTINE_SUSPENDED;
        k0_2.w0(result);
        k0_2.L(this.this$0.getEditComposer());
        return sf.l_2.a;
    }

    @Override
    public final wf.e_2 create(wf.e_2 continuation) {
        return new EditorInitCoroutine(this.this$0, continuation);
    }
    @Override
    public final Object invoke(Object continuation) {
        // Invoking the coroutine creates a fresh instance and runs its body once with Unit.
        EditorInitCoroutine coroutine = (EditorInitCoroutine) create((wf.e_2) continuation);
        sf.l_2 unit = sf.l_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

}
