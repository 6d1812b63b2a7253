/*
 * Coroutine body that switches drawing mode on the hosting DrawNoteActivity: true calls
 * enableDrawMode and false calls disableDrawMode. create returns a fresh instance with the same
 * flag and controller. invoke builds one and runs its body at once.
 */
package app.note.pdf;

import com.motorola.stylus.DrawNoteActivity;

import host.HostUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.internal.Intrinsics;

public final class ToggleDrawModeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PdfController controller;
    public final boolean enable;

    public ToggleDrawModeCoroutine(boolean enable, PdfController controller, Continuation completion) {
        super(2, completion);
        this.enable = enable;
        this.controller = controller;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ToggleDrawModeCoroutine(this.enable, this.controller, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ToggleDrawModeCoroutine coroutine = (ToggleDrawModeCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows only if a failed Result is delivered. invoke always supplies Unit.
        kotlin.ResultKt.throwOnFailure(result);
        boolean enable = this.enable;
        PdfController controller = this.controller;
        // The host must belong to a DrawNoteActivity. Any other activity type makes the cast throw
        // ClassCastException before either mode method runs.
        if (enable) {
            ((DrawNoteActivity) HostUtils.activityOf(controller.host)).enableDrawMode();
        } else {
            ((DrawNoteActivity) HostUtils.activityOf(controller.host)).disableDrawMode();
        }
        return Unit.INSTANCE;
    }

}
