/*
 * A coroutine body that hides the soft keyboard for the host's edit composer and finishes in one
 * step without suspending. create builds a fresh instance bound to the same host, and invoke
 * creates one and runs invokeSuspend directly with Unit.
 */
package app.note.actions;

import ime.SoftInputKt;

public final class EditorInitCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    public final AudioRecordingPart this$0;
    public EditorInitCoroutine(AudioRecordingPart host, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.this$0 = host;
    }


    @Override
    public final Object invokeSuspend(Object result) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure result, the exception is rethrown here
        // before the keyboard is touched.
        kotlin.ResultKt.throwOnFailure(result);
        SoftInputKt.hideSoftInput(this.this$0.getEditComposer());
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new EditorInitCoroutine(this.this$0, continuation);
    }
    @Override
    public final Object invoke(Object continuation) {
        // invoke runs the body synchronously on the calling thread and always returns Unit,
        // ignoring invokeSuspend's return value.
        EditorInitCoroutine coroutine = (EditorInitCoroutine) create((kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

}
