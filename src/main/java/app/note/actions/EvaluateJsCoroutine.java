/*
 * Wraps one evaluateJavascript call on the composer as a coroutine body, so a script and its
 * result callback can be queued and run later. create copies the composer, script and callback
 * into a fresh instance. invoke runs that instance's body straight away without suspending and
 * returns Unit.
 */
package app.note.actions;

import android.webkit.ValueCallback;


import kotlin.coroutines.jvm.internal.SuspendLambda;



import kotlin.jvm.internal.Intrinsics;

import com.motorola.stylus.note.text.composer.EditTextComposer;

public final class EvaluateJsCoroutine extends SuspendLambda implements kotlin.jvm.functions.Function1<Object, Object> {
    /**
     * Passed unchanged to evaluateJavascript, which delivers the script's result string to it.
     */
    public final ValueCallback callback;
    public final EditTextComposer composer;
    public final String script;

    public EvaluateJsCoroutine(EditTextComposer editTextComposer, String str, ValueCallback valueCallback, kotlin.coroutines.Continuation continuation) {
        super(1, continuation);
        this.composer = editTextComposer;
        this.script = str;
        this.callback = valueCallback;
    }

    @Override // app.functions.Function1
    public final Object invoke(Object obj) {
        EvaluateJsCoroutine evaluateJsCoroutineCreate = (EvaluateJsCoroutine) create((kotlin.coroutines.Continuation) obj);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        evaluateJsCoroutineCreate.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final kotlin.coroutines.Continuation create(kotlin.coroutines.Continuation continuation) {
        return new EvaluateJsCoroutine(this.composer, this.script, this.callback, continuation);
    }

    @Override // app.coroutine.lambda.SuspendLambdaBase
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Only starts the evaluation: the callback fires asynchronously with the result, after
        // this body has already returned Unit.
        this.composer.evaluateJavascript(this.script, this.callback);
        return kotlin.Unit.INSTANCE;
    }
}
