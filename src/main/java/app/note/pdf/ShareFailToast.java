/*
 * Coroutine body that shows the unable_to_share toast via the application context of the
 * controller's host. create gives a new instance tied to the same controller. invoke creates one,
 * runs its body immediately and returns Unit.
 */
package app.note.pdf;

import android.content.Context;

import com.motorola.stylus.R;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;
import util.KoinApplicationAccess;

public final class ShareFailToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfController controller;

    public ShareFailToast(PdfController controller, Continuation completion) {
        super(2, completion);
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShareFailToast(this.controller, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ShareFailToast coroutine = (ShareFailToast) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // invoke always delivers Unit, so this throws only if a failed Result reaches the body by
        // another path.
        kotlin.ResultKt.throwOnFailure(result);
        PdfController controller = this.controller;
        Context context = controller.host.getRequireContext().getApplicationContext();
        // The toast is built and shown here directly. ToastTask id 3 shows the same message when
        // it is posted to the main looper.
        KoinApplicationAccess.makeToast(context, R.string.unable_to_share, false, 28).show();
        return Unit.INSTANCE;
    }

}
