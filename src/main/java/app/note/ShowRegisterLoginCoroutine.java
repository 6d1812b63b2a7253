/*
 * Opens the account sign-in flow from a text note activity with the registration option shown. It
 * passes a bundle with show_regist set to true to getStDataInfo and sends the result to the shared
 * loginListener held by LoadState. The body has no suspension point, so invoking the lambda runs
 * the whole request at once.
 */
package app.note;

import android.os.Bundle;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.motorola.stylus.note.text.TextNoteActivity;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import login.LoadState;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ShowRegisterLoginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final TextNoteActivity activity;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create ignores the scope; the new instance then runs its body at once.
        ShowRegisterLoginCoroutine coroutine = (ShowRegisterLoginCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendMarker = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Bundle bundle = new Bundle();
        // Setting show_regist to true is the only difference from the plain login step.
        bundle.putBoolean("show_regist", true);
        LenovoIDApi.getStDataInfo(this.activity, "com.motorola.stylus", LoadState.loginListener, true, bundle);
        return Unit.INSTANCE;
    }

    public ShowRegisterLoginCoroutine(TextNoteActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a new instance bound to the same activity for each invocation.
        return new ShowRegisterLoginCoroutine(this.activity, continuation);
    }
}
