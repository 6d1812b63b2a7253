/*
 * Coroutine body that posts a ToastTask with id 2 to the main looper, which shows the
 * unable-to-save toast. create builds a fresh instance bound to the same controller. invoke
 * creates one and runs its body at once, returning Unit.
 */
package app.note.pdf;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class PostToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfController controller;

    public PostToastCoroutine(PdfController controller, Continuation completion) {
        super(2, completion);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new PostToastCoroutine(this.controller, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        PostToastCoroutine coroutine = (PostToastCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        PdfController controller = this.controller;
        // Posting through a main-looper Handler runs the toast on the main thread, whatever thread
        // runs this body. Id 2 selects the unable_to_save message in ToastTask.
        new Handler(Looper.getMainLooper()).post(new ToastTask(controller, 2));
        return Unit.INSTANCE;
    }

}
