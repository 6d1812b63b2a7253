/*
 * Coroutine body that hides the owner layer's content popup if it is showing and then detaches its
 * content view. invoke binds a fresh copy to the continuation and runs it directly. Nothing
 * suspends, so the call returns Unit.
 */
package app.stylus;

import kotlin.jvm.internal.Intrinsics;

import android.widget.PopupWindow;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DismissPopupTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalnoliaDoodleLayer owner;

    public DismissPopupTask(GalnoliaDoodleLayer noteActivityAnchor, Continuation continuation) {
        super(2, continuation);
        this.owner = noteActivityAnchor;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new DismissPopupTask(this.owner, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        DismissPopupTask dismissPopupTask = (DismissPopupTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        dismissPopupTask.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        GalnoliaDoodleLayer noteActivityAnchor = this.owner;
        // contentPopup is a Lazy. Each getValue returns the same PopupWindow and creates it on the
        // first read.
        Lazy contentPopup = noteActivityAnchor.contentPopup;
        // A popup that is not showing keeps its content view. Only a visible one is dismissed and
        // cleared.
        if (((PopupWindow) contentPopup.getValue()).isShowing()) {
            ((PopupWindow) contentPopup.getValue()).dismiss();
            ((PopupWindow) contentPopup.getValue()).setContentView(null);
        }
        return Unit.INSTANCE;
    }
}
