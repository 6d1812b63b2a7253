/*
 * Coroutine body that reports a failed save or share. It picks the message from isShare and posts
 * a ResultToast carrying that message id to the main looper. RenderSharePdfCoroutine launches it
 * with its showError flag after a failed render.
 */
package app.note.pdf;

import android.os.Handler;
import android.os.Looper;

import com.motorola.stylus.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import toast.ResultToast;

public final class ShowResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfController controller;
    /**
     * True selects unable_to_share and false selects unable_to_save.
     */
    public final boolean isShare;

    public ShowResultCoroutine(boolean isShare, PdfController controller, Continuation completion) {
        super(2, completion);
        this.isShare = isShare;
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowResultCoroutine(this.isShare, this.controller, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShowResultCoroutine coroutine = (ShowResultCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        boolean isShare = this.isShare;
        int messageId = isShare ? R.string.unable_to_share : R.string.unable_to_save;
        PdfController controller = this.controller;
        // ResultToast gets the message id, the value 3 and the controller. The main-looper Handler
        // moves the toast onto the main thread whatever thread runs this body.
        new Handler(Looper.getMainLooper()).post(new ResultToast(messageId, 3, controller));
        return Unit.INSTANCE;
    }

}
